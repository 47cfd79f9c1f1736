/*
 * Checks the main screen's mod lists against a local list server. It covers what each tab shows
 * online and offline, the cache, the fall back to ModCatalog, search, stars and ModItem's JSON
 * rules. Helpers find a page's ModListFragment by its arg_fav flag and read the titles from its
 * RecyclerView after idling the main looper. Each launch restarts the server on the folder given.
 */
package com.qiqase.skyblock.mod;

import static com.qiqase.skyblock.mod.TestSupport.app;
import static com.qiqase.skyblock.mod.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.ModCatalog;
import app.consent.ModItem;
import app.consent.ModListFragment;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ListServer;

@RunWith(RobolectricTestRunner.class)
public class ModListTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * online goes to TestSupport.launch; with false the fetch fails, as the retrieve_err toast in
     * the offline case shows.
     */
    private MainActivity launch(String folder, boolean online) throws Exception {
        stopServer();
        server = ListServer.start(folder);
        return TestSupport.launch(online);
    }

    /** The list of a page of the main screen: 0 every mod, 1 the favourites. */
    private static RecyclerView page(MainActivity main, int page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Both pages can exist at once, so each is matched on arg_fav rather than on its
            // position.
            if (fragment instanceof ModListFragment && fragment.requireArguments().getBoolean("arg_fav") == (page == 1)) {
                // The fragment's root view is the RecyclerView itself.
                return (RecyclerView) fragment.requireView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    /** The titles that a page of the main screen shows. */
    private static List<String> rows(MainActivity main, int page) {
        // Idles first, so the adapter's rows are bound before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(main, page);
        List<String> titles = new ArrayList<>();
        for (TextView title : find(list, TextView.class)) {
            titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsTheServedModsAndCachesThem() throws Exception {
        MainActivity main = launch("stubs/data", true);
        assertEquals(Arrays.asList("Skyblock Islands", "Cobble Generator", "Sky Farms"), rows(main, 0));
        assertEquals(Arrays.asList(), rows(main, 1));
        // The "cache" preference holds the fetched list as JSON, and all three served mods are in
        // it.
        assertEquals(3, ModItem.listFromJson(PreferenceManager.getDefaultSharedPreferences(app()).getString("cache", "[]")).size());
        // A successful fetch shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedFetchShowsTheErrorAndFallsBackToTheCacheThenTheCatalog() throws Exception {
        // fav is true, so the cached mod also appears on the favourites page.
        ModItem cached = new ModItem("Cached", "text", "", true, "http://127.0.0.1:8765/files/islands.mcaddon");
        // ModItem's toString gives its JSON, which is why it can go between brackets here, as
        // modJsonRules also relies on.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("cache", "[" + cached + "]").commit();
        MainActivity offline = launch("stubs/data", false);
        assertEquals(app().getString(R.string.retrieve_err), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Cached"), rows(offline, 0));
        assertEquals(Arrays.asList("Cached"), rows(offline, 1));

        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
        ShadowToast.reset();
        // An empty folder serves no mods.json, and with the cache cleared the list falls back to
        // ModCatalog.
        MainActivity httpError = launch(Files.createTempDirectory("empty").toString(), true);
        assertEquals(app().getString(R.string.retrieve_err), ShadowToast.getTextOfLatestToast());
        assertEquals(ModCatalog.mods.get(0).title, rows(httpError, 0).get(0));
        assertEquals(ModCatalog.mods.size(), rows(httpError, 0).size());

        // So does a list that can't be read.
        Path folder = Files.createTempDirectory("mods");
        // Unparseable JSON counts as a failed fetch: the catalog is shown and retrieve_err is
        // toasted.
        Files.writeString(folder.resolve("mods.json"), "{bad");
        ShadowToast.reset();
        assertEquals(ModCatalog.mods.size(), rows(launch(folder.toString(), true), 0).size());
        assertEquals(app().getString(R.string.retrieve_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNarrowsTheListByTitleAndWidensItAgain() throws Exception {
        MainActivity main = launch("stubs/data", true);
        SearchView search = find(main.getWindow().getDecorView(), SearchView.class).get(0);
        // "SKY" matches both titles containing Sky, so matching ignores case; Cobble Generator is
        // left out.
        search.setQuery("SKY", false);
        assertEquals(Arrays.asList("Skyblock Islands", "Sky Farms"), rows(main, 0));
        // An empty query brings all three back.
        search.setQuery("", false);
        assertEquals(3, rows(main, 0).size());
        // Submitting (true) filters just as typing (false) does.
        search.setQuery("cobble", true);
        assertEquals(Arrays.asList("Cobble Generator"), rows(main, 0));
    }

    @Test
    public void starTapStoresTheFavouriteAndTheFavouritesPageShowsIt() throws Exception {
        MainActivity main = launch("stubs/data", true);
        RecyclerView all = page(main, 0);
        all.getChildAt(1).findViewById(R.id.favImageView).performClick();
        // Favourites are stored as a set of download urls, not titles.
        assertEquals(new java.util.HashSet<>(Arrays.asList("http://127.0.0.1:8765/files/cobble.mcaddon")),
                PreferenceManager.getDefaultSharedPreferences(app()).getStringSet("favorites", null));
        // Turning to page 1 rebuilds it, so the new star shows without a restart.
        main.binding.viewPager.setCurrentItem(1);
        assertEquals(Arrays.asList("Cobble Generator"), rows(main, 1));

        // An offline start shows it from the cache.
        assertEquals(Arrays.asList("Cobble Generator"), rows(launch("stubs/data", false), 1));

        // A fetch marks the stored favourites again.
        MainActivity again = launch("stubs/data", true);
        assertEquals(Arrays.asList("Cobble Generator"), rows(again, 1));
    }

    @Test
    public void modJsonRules() {
        ModItem mod = new ModItem("Title", "Text", "img", true, "url");
        // toJson and fromJson round-trip to an equal ModItem.
        assertEquals(mod, ModItem.fromJson(mod.toJson().toString()));
        assertEquals(Arrays.asList(mod, mod), ModItem.listFromJson("[" + mod + "," + mod + "]"));
        // An empty object falls back to the title "test".
        assertEquals("test", ModItem.fromJson("{}").title);
        // A missing fav key reads as false.
        assertFalse(ModItem.fromJson("{\"title\":\"t\",\"text\":\"x\",\"image\":\"i\",\"download\":\"d\"}").fav);
        assertTrue(ModItem.listFromJson("[]").isEmpty());
    }
}
