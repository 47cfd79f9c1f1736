/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the billing client. */
package g.b.a.a;

import android.app.Activity;

public abstract class c {
    /** Opens the store's purchase screen for the subscription; the outcome goes to the purchases listener. */
    public abstract g_2 launchBillingFlow(Activity activity, t sku);
}
