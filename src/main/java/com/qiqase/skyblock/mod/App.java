/*
 * Holds the app-wide mod list in a static field along with the night-mode preference, and applies
 * the stored mode as the process starts. Screens read mods directly, and favoriteMods filters it
 * by each item's fav flag. setNightMode writes the preference and applies it at once, so the next
 * getNightMode and the next start agree.
 */
package com.qiqase.skyblock.mod;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import app.consent.ModItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class App extends Application {
    /** The list every screen reads: the cache, the fetched list or ModCatalog. */
    public static List<ModItem> mods = CollectionsKt.emptyList();

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in Application.onCreate, so the first activity already opens in the stored mode.
        AppCompatDelegate.setDefaultNightMode(getNightMode(this));
    }

    public static List<ModItem> favoriteMods() {
        // A new list on every call, so callers may change it without touching mods; an empty mods
        // gives an empty list.
        List<ModItem> favorites = new ArrayList<>();
        for (ModItem mod : mods) {
            if (mod.fav) {
                favorites.add(mod);
            }
        }
        return favorites;
    }

    /** -1 follows the system, 1 is day, 2 is night: AppCompatDelegate's own modes. */
    public static int getNightMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void setNightMode(Context context, int mode) {
        // Stored before it is applied, so a settings screen opened later shows it ticked;
        // SettingsTest reads 2 back after ticking night.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("night_mode", mode).apply();
        AppCompatDelegate.setDefaultNightMode(mode);
    }
}
