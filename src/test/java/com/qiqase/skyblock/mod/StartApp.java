/*
 * Runs the whole start-up path once and reports it instead of asserting: splash, fetch, main
 * screen, then a PNG of the rendered main screen. Native graphics mode makes views draw real
 * pixels into the bitmap. The server is stopped in finally, so a failed wait still frees it.
 */
package com.qiqase.skyblock.mod;

import static com.qiqase.skyblock.mod.TestSupport.app;
import static com.qiqase.skyblock.mod.TestSupport.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubs.ListServer;

/**
 * Starts the app as a user would (README: mvn -B test -Dtest=StartApp): the stubs/ list server on
 * this machine, then the launcher under Robolectric, followed to the main screen; prints what each
 * screen shows and saves target/main-screen.png. Not named like a test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HttpServer server = ListServer.start("stubs/data");
        try {
            // Set before the splash starts, so its fetch is not made to fail as in ModListTest's
            // offline case.
            TestSupport.online(true);
            show(Robolectric.buildActivity(SplashActivity.class).setup().get());
            // The splash leaves only after its fetch calls back, so this waits for the next
            // started activity instead of idling once.
            TestSupport.waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
            // A toast here means the fetch failed and the splash went on anyway.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            MainActivity main = TestSupport.next(MainActivity.class);
            // Waits until every ImageView in the pager has a drawable, so the screenshot shows the
            // loaded images.
            TestSupport.waitUntil(() -> find(main.binding.viewPager, ImageView.class).stream()
                    .allMatch(image -> image.getDrawable() != null));
            show(main);
            View screen = main.getWindow().getDecorView();
            // Sized to the decor view as laid out; a zero width or height would make createBitmap
            // throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        for (TextView text : find(activity.getWindow().getDecorView(), TextView.class)) {
            // Only visible, non-empty text is printed, so hidden views and blank labels stay out
            // of the output.
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println("   " + text.getText());
            }
        }
    }
}
