package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the rate-me library, which is not served: counts launches and the days since the
 * first one in its own preferences, until the user has rated or declined.
 */
public final class RateMeDialogTimer {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private RateMeDialogTimer() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rateme", Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first_launch")) {
            editor.putLong("first_launch", System.currentTimeMillis());
        }
        editor.apply();
    }

    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = prefs(context);
        long days = (System.currentTimeMillis() - prefs.getLong("first_launch", System.currentTimeMillis())) / DAY_MILLIS;
        return !prefs.getBoolean("done", false) && days >= installDays && prefs.getInt("launches", 0) >= launchTimes;
    }
}
