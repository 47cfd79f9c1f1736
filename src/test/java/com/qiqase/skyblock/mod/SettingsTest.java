/*
 * Checks the theme checkboxes in SettingsFragment: ticking one clears the other two and stores the
 * matching AppCompatDelegate mode, read back through App.getNightMode. A settings screen opened
 * afresh then ticks the stored one. Screens are reached as a user reaches them, from Detailed's
 * settings button. The looper is idled after each click, so the change has been handled before the
 * boxes are read.
 */
package com.qiqase.skyblock.mod;

import static com.qiqase.skyblock.mod.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.preference.CheckBoxPreference;

import app.consent.Detailed;
import app.consent.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** Opens the settings as a user does, from the detail screen's settings button. */
    private static SettingsFragment open() {
        // The extras that a row tap would send, so Detailed can build its mod.
        Intent intent = new Intent(app(), Detailed.class).putExtra("title", "Mod").putExtra("imageUrl", "")
                .putExtra("description", "text").putExtra("downloadUrl", "http://127.0.0.1:8765/files/islands.mcaddon");
        Detailed detailed = Robolectric.buildActivity(Detailed.class, intent).setup().get();
        detailed.findViewById(R.id.settingsButton).performClick();
        SettingsActivity settings = TestSupport.next(SettingsActivity.class);
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Ticks one theme and tells which of system, day and night are ticked after it. */
    private static String tick(SettingsFragment settings, String key) {
        // performClick toggles the checkbox and calls its change listener, as a tap would.
        settings.<CheckBoxPreference>findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ticked(settings);
    }

    private static String ticked(SettingsFragment settings) {
        StringBuilder ticked = new StringBuilder();
        for (String key : new String[] {"view_system", "view_day", "view_night"}) {
            ticked.append(settings.<CheckBoxPreference>findPreference(key).isChecked() ? key + " " : "");
        }
        // Keys are joined with trailing spaces and trimmed, so two ticked boxes read as
        // "view_system view_night" and one reads as its bare key.
        return ticked.toString().trim();
    }

    @Test
    public void tickingNightUnticksTheOthersAndTheScreenShowsItAgain() {
        SettingsFragment settings = open();
        // A fresh install ticks view_system, matching the -1 default of getNightMode.
        assertEquals("view_system", ticked(settings));
        assertEquals("view_night", tick(settings, "view_night"));
        // 2 is MODE_NIGHT_YES.
        assertEquals(2, App.getNightMode(app()));
        // open() builds a new screen, which reads the stored mode back.
        assertEquals("view_night", ticked(open()));
    }

    @Test
    public void tickingDayOrSystemSetsThatMode() {
        SettingsFragment settings = open();
        assertEquals("view_day", tick(settings, "view_day"));
        // 1 is MODE_NIGHT_NO.
        assertEquals(1, App.getNightMode(app()));
        assertEquals("view_system", tick(settings, "view_system"));
        // -1 is MODE_NIGHT_FOLLOW_SYSTEM, the same value as the default, so the last check also
        // matches a fresh install.
        assertEquals(-1, App.getNightMode(app()));
        assertEquals("view_system", ticked(open()));
    }
}
