package com.androidsx.rateme;

import android.util.Log;

/** Stand-in for the rate-me library, which is not served: logs the rating given. */
public class DefaultOnRatingListener implements RateMeDialog.OnRatingListener {
    @Override
    public void onRating(float rating) {
        Log.d("RateMe", "rated " + rating);
    }
}
