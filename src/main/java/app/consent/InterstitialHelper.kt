/*
 * Gates full-screen ads on the caller's flag and on the "sub" preference that a purchase sets, as
 * BillingTest checks; a missing key counts as not subscribed.
 */
package app.consent

import android.app.Activity
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.InterstitialAd

object InterstitialHelper {
    /** Shows a full-screen ad when [show] is set, and none once the subscription ("sub") is stored. */
    fun showAd(activity: Activity, show: Boolean) {
        if (show && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sub", false)) {
            InterstitialAd(activity).show()
        }
    }
}
