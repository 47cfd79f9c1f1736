package com.google.android.gms.ads;

import android.app.Activity;

/** Stand-in for the ads SDK's full-screen ad: nothing is fetched; show() only counts the ads asked for. */
public final class InterstitialAd {
    public static int shown;

    public InterstitialAd(Activity activity) {
    }

    public void show() {
        shown++;
    }
}
