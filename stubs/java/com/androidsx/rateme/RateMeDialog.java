package com.androidsx.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RatingBar;

/**
 * Stand-in for the rate-me library, which is not served: the app's name and icon with a rating
 * bar; "Rate" opens the app's store page, and either button ends the timer's asking. Of the
 * colours and options the app passes, this plain dialog uses none.
 */
public class RateMeDialog extends DialogFragment {
    public interface OnRatingListener {
        void onRating(float rating);
    }

    private final String appPackageName;
    private final String appName;
    private final int iconRes;
    private final OnRatingListener listener;

    public RateMeDialog(String appPackageName, String appName, int headerBackgroundColor, int headerTextColor,
                        int bodyBackgroundColor, int bodyTextColor, boolean showShareButton, String emailAddress,
                        boolean showOkButtonByDefault, int iconRes, int lineDividerColor, int rateButtonBackgroundColor,
                        int rateButtonTextColor, int rateButtonPressedBackgroundColor, int defaultStarsSelected,
                        int iconCloseColor, int iconShareColor, boolean showOkButton, OnRatingListener listener) {
        this.appPackageName = appPackageName;
        this.appName = appName;
        this.iconRes = iconRes;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RatingBar ratingBar = new RatingBar(getActivity());
        ratingBar.setNumStars(5);
        return new AlertDialog.Builder(getActivity())
                .setTitle(appName)
                .setIcon(iconRes)
                .setView(ratingBar)
                .setPositiveButton("Rate", (dialog, which) -> {
                    done();
                    listener.onRating(ratingBar.getRating());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                })
                .setNegativeButton("No, thanks", (dialog, which) -> done())
                .create();
    }

    private void done() {
        RateMeDialogTimer.prefs(getActivity()).edit().putBoolean("done", true).apply();
    }
}
