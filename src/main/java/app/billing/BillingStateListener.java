/*
 * Reacts to the client's setup result, passed in through b in BillingFragment.onViewCreated, by
 * showing toasts and, for one code, closing the screen. The b() callback is left empty.
 */
package app.billing;

import com.qiqase.skyblock.mod.R;

import androidx.fragment.app.FragmentActivity;

import g.b.a.a.g_2;

public final class BillingStateListener implements g.b.a.a.e {
    public final FragmentActivity activity;
    public final BillingFragment fragment;

    @Override
    public void a(final g_2 billingResult) {
        final int responseCode = billingResult.a;
        // Codes 3, 5 and 6 show toasts, and only 5 also finishes the activity. Every other code,
        // including 0, is ignored. billingResult must be non-null.
        if (responseCode != 3) {
            if (responseCode != 5) {
                if (responseCode == 6) {
                    this.fragment.showToast(R.string.toast_error);
                }
            }
            else {
                this.fragment.showToast(R.string.toast_error);
                this.activity.finish();
            }
        }
        else {
            this.fragment.showToast(R.string.toast_unavailable);
        }
    }

    @Override
    public void b() {
    }

    public BillingStateListener(final FragmentActivity activity, final BillingFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
