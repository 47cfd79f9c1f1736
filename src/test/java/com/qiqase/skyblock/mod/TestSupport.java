/*
 * Drives the app under Robolectric from a test. online sets the connectivity state that the app
 * reads. launch builds the splash screen, then waits by running the main looper in short sleeps
 * until the splash starts another screen. next then builds that screen from the recorded intent.
 * The application shadow's queue of started intents is shared state: next takes its head, so each
 * started screen is taken once, in start order.
 */
package com.qiqase.skyblock.mod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the network state, the main looper, the screens the app starts. */
final class TestSupport {
    private TestSupport() {
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no transport added, online(false) leaves capabilities that name no network type,
        // and online(true) adds Wi-Fi only.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Runs the main looper until the condition holds, as OkHttp's answers arrive on other threads. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of idle plus a 25 ms sleep allow about five seconds before failing. The
        // condition is checked only after an idle, so even one that is already true costs one
        // idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Starts the launcher as a user would and follows it to the main screen. */
    static MainActivity launch(boolean online) throws InterruptedException {
        online(online);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Polls the queue without taking from it, so next below still finds the intent.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(MainActivity.class);
    }

    /** The activity that the app started last, created and shown. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // getNextStartedActivity removes the intent from the queue even when this check fails.
        // When nothing was started, the message ends in "but null".
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("not started: " + type.getSimpleName() + ", but " + intent);
        }
        // setup runs create, start and resume and makes the activity visible; building with the
        // intent keeps its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every view of the given type under root, in layout order. */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts, and children are visited depth first. For example, a layout
        // holding a TextView and then a Button, asked for TextView, gives both in that order,
        // since Button extends TextView.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static String snackbar(Activity activity) {
        // Idling first lets a snackbar that was posted to the main thread appear. Null means no
        // view with the snackbar's text id was found.
        shadowOf(Looper.getMainLooper()).idle();
        View text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
