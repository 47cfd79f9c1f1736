/*
 * Exercises the detail screen under Robolectric against a local list server. It covers opening the
 * screen from a row, downloading with granted and denied permission, the promo dialog or rating
 * prompt after a finished download, and the guide's ad. Helpers reach DownloadFragment's private
 * crossPromoDialog and downloadId fields by reflection and answer the permission request by hand.
 * They finish the download through the shadow DownloadManager plus the completion broadcast. Each
 * test starts its own server, and the After hook stops it so no server outlives its test.
 */
package com.qiqase.skyblock.mod;

import static com.qiqase.skyblock.mod.TestSupport.app;
import static com.qiqase.skyblock.mod.TestSupport.find;
import static com.qiqase.skyblock.mod.TestSupport.snackbar;
import static com.qiqase.skyblock.mod.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.Detailed;
import app.consent.DownloadFragment;
import app.ui.promo.PromoDialogFragment;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import stubs.ListServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * The download url the tests pass in and then expect in the DownloadManager query.
     */
    private static final String MOD_FILE = "http://127.0.0.1:8765/files/islands.mcaddon";
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The detail screen as a row tap opens it, with the promo list served from folder. */
    private Detailed detail(String folder) throws Exception {
        // Stops a server left from an earlier call in the same test, since the no-promos test
        // calls detail twice.
        stopServer();
        server = ListServer.start(folder);
        Intent intent = new Intent(app(), Detailed.class).putExtra("title", "Skyblock Islands")
                .putExtra("imageUrl", "").putExtra("description", "Islands in the sky").putExtra("downloadUrl", MOD_FILE);
        Detailed detailed = Robolectric.buildActivity(Detailed.class, intent).setup().get();
        PromoDialogFragment promo = promoDialog(detailed);
        // Blocks until loadState leaves -1, so the promo list has been read before the test acts;
        // the no-promos test then expects 1.
        waitUntil(() -> promo.loadState != -1);
        return detailed;
    }

    private static DownloadFragment fragment(Detailed detailed) {
        return (DownloadFragment) detailed.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static PromoDialogFragment promoDialog(Detailed detailed) throws Exception {
        // Reflection on a private field: renaming crossPromoDialog in DownloadFragment breaks
        // these tests at run time, not at compile time.
        Field field = DownloadFragment.class.getDeclaredField("crossPromoDialog");
        field.setAccessible(true);
        return (PromoDialogFragment) field.get(fragment(detailed));
    }

    /** Taps download and answers the permission request that it makes. */
    private static void download(Detailed detailed, int answer) {
        detailed.findViewById(R.id.downloadButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detailed).getLastRequestedPermission();
        // The click must ask for WRITE_EXTERNAL_STORAGE first; any other permission fails here.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granted in the shadow app before the result is delivered, so a later permission
            // check in the fragment also sees it.
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Robolectric records the request without answering it, so the result is delivered by
        // calling the activity's callback directly.
        detailed.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
        // Lets the main looper run what the result queued, such as the download_begin toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ends the fragment's download with the given status, and sends the broadcast that the system sends then. */
    private static void complete(Detailed detailed, int status) throws Exception {
        Field id = DownloadFragment.class.getDeclaredField("downloadId");
        id.setAccessible(true);
        DownloadManager downloads = (DownloadManager) detailed.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is the id the fragment kept when it enqueued; the status set on that shadow
        // request is what the fragment reads when it queries after the broadcast.
        shadowOf(shadowOf(downloads).getRequest(id.getLong(fragment(detailed)))).setStatus(status);
        // The shadow DownloadManager only records requests, so the completion broadcast is sent
        // here by hand.
        detailed.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Test
    public void rowImageTapOpensTheDetailOfThatMod() throws Exception {
        // true is the online flag that ModListTest's launch also passes.
        server = ListServer.start("stubs/data");
        MainActivity main = TestSupport.launch(true);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = find(main.binding.viewPager, RecyclerView.class).get(0);
        // Child 1 is the second row, Cobble Generator in the served order, and the tap is on its
        // image.
        list.getChildAt(1).findViewById(R.id.imageView).performClick();

        Detailed detailed = TestSupport.next(Detailed.class);
        assertEquals("Cobble Generator", detailed.getSupportActionBar().getTitle());
        assertEquals("A faster cobblestone generator with upgrades for every tier.",
                ((TextView) detailed.findViewById(R.id.fullTextView)).getText().toString());
    }

    @Test
    public void grantedDownloadCompletesWithTheSnackbarAndThePromoDialog() throws Exception {
        Detailed detailed = detail("stubs/data");
        download(detailed, PackageManager.PERMISSION_GRANTED);
        assertEquals(app().getString(R.string.download_begin), ShadowToast.getTextOfLatestToast());
        // A query with no filter returns every enqueued request; the first must carry MOD_FILE as
        // its uri.
        Cursor downloads = ((DownloadManager) detailed.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        assertEquals(MOD_FILE, downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));

        complete(detailed, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(app().getString(R.string.download_success), snackbar(detailed));
        PromoDialogFragment promo = (PromoDialogFragment) detailed.getSupportFragmentManager().findFragmentByTag("Cross Promo Dialog");
        assertTrue(promo.isAdded());
        // Only checks that the event name is in reported, not how many times it was reported.
        assertTrue(YandexMetrica.reported.contains("cross_promo_show"));
        // rate-me is looked up in the framework fragment manager, not the support one, and must be
        // absent when promos exist.
        assertNull(detailed.getFragmentManager().findFragmentByTag("rate-me"));

        // The exit button counts down before it closes the dialog.
        Button exit = promo.btn;
        assertFalse(exit.isEnabled());
        // Moves the main looper's clock six seconds on, which the countdown must fit in, so the
        // button is enabled and shows promo_exit.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(exit.isEnabled());
        assertEquals(app().getString(R.string.promo_exit), exit.getText().toString());

        // A row opens the promo's page.
        RecyclerView rows = promo.getDialog().findViewById(R.id.promoRecyclerView);
        rows.getChildAt(0).performClick();
        // The row click starts an ACTION_VIEW intent for the promo url from the served list.
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:8765/files/builder.html", view.getDataString());
        assertTrue(YandexMetrica.reported.contains("cross_promo_click"));
        // A url that no app opens leaves the dialog up.
        shadowOf(app()).checkActivities(true);
        rows.getChildAt(0).performClick();

        exit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(promo.isAdded());
    }

    @Test
    public void withNoPromosTheCompletedDownloadAsksForARating() throws Exception {
        Path folder = Files.createTempDirectory("promos");
        // An empty JSON array as promos.json gives loadState 1, the same as the unreadable list
        // below.
        Files.writeString(folder.resolve("promos.json"), "[]");
        Detailed detailed = detail(folder.toString());
        assertEquals(1, promoDialog(detailed).loadState);

        download(detailed, PackageManager.PERMISSION_GRANTED);
        complete(detailed, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(app().getString(R.string.download_success), snackbar(detailed));
        // With no promos, the download ends in the rating prompt instead of the promo dialog.
        assertNull(detailed.getSupportFragmentManager().findFragmentByTag("Cross Promo Dialog"));
        assertNotNull(detailed.getFragmentManager().findFragmentByTag("rate-me"));

        // A promo list that can't be read counts as none.
        Files.writeString(folder.resolve("promos.json"), "[1]");
        // A new detail screen restarts the server on the same folder, which now holds [1].
        assertEquals(1, promoDialog(detail(folder.toString())).loadState);
    }

    @Test
    public void deniedPermissionAndFailedDownloadShowTheirSnackbars() throws Exception {
        Detailed denied = detail("stubs/data");
        download(denied, PackageManager.PERMISSION_DENIED);
        assertEquals(app().getString(R.string.toast_permission), snackbar(denied));
        // A denied answer leaves the DownloadManager with no request at all.
        assertEquals(0, shadowOf((DownloadManager) denied.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        Detailed failed = detail("stubs/data");
        ShadowContextImpl context = Shadow.extract(failed.getBaseContext());
        // Replaces the download service on this activity's base context with one whose every query
        // reports STATUS_FAILED with reason 404, so the failure branch runs whatever was enqueued.
        context.setSystemService(Context.DOWNLOAD_SERVICE, new DownloadManager(failed) {
            @Override
            public Cursor query(Query query) {
                MatrixCursor cursor = new MatrixCursor(new String[] {COLUMN_STATUS, COLUMN_REASON});
                cursor.addRow(new Object[] {STATUS_FAILED, 404});
                return cursor;
            }
        });
        // Granted beforehand, so the click proceeds without the test answering a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        failed.findViewById(R.id.downloadButton).performClick();
        // No complete() here: the overridden query already reports failure, so the broadcast alone
        // is needed.
        failed.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals(app().getString(R.string.download_err), snackbar(failed));
    }

    @Test
    public void guideOpensTheGuideWithAnAdUnlessSubscribed() throws Exception {
        Detailed detailed = detail("stubs/data");
        // shown is a running count, so the test compares against its value before the tap.
        int ads = InterstitialAd.shown;
        detailed.findViewById(R.id.guideButton).performClick();
        assertEquals(app().getString(R.string.guide_text),
                ((TextView) TestSupport.next(GuideActivity.class).findViewById(R.id.guideText)).getText().toString());
        assertEquals(ads + 1, InterstitialAd.shown);

        // commit writes at once, so the next tap reads sub as true and shows no ad while still
        // opening the guide.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("sub", true).commit();
        detailed.findViewById(R.id.guideButton).performClick();
        TestSupport.next(GuideActivity.class);
        assertEquals(ads + 1, InterstitialAd.shown);
    }
}
