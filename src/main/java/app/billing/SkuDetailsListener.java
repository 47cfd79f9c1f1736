/*
 * Handles the answer to a query for the subscription's details, holding the fragment and the
 * g.b.a.a.c it was made with. It starts client.launchBillingFlow with the first detail only when
 * result.a is 0 and the list has at least one entry; otherwise it picks one of two toasts by
 * result.a.
 */
package app.billing;

import androidx.fragment.app.FragmentActivity;

import com.qiqase.skyblock.mod.R;

import g.b.a.a.g_2;
import g.b.a.a.t;

import java.util.List;

/**
 * Takes the subscription's details: found, it opens the purchase flow, whose result comes back to
 * PurchaseListener; otherwise it shows a toast.
 */
public final class SkuDetailsListener implements g.b.a.a.p {
    public final BillingFragment fragment;
    public final g.b.a.a.c client;

    @Override
    public void a(final g_2 result, final List<t> details) {
        final FragmentActivity activity = this.fragment.getActivity();
        // A fragment that has left its activity has nothing to launch from or toast on, so the
        // answer is dropped.
        if (activity == null) {
            return;
        }
        if (result.a == 0 && details != null && !details.isEmpty()) {
            this.client.launchBillingFlow(activity, details.get(0));
        } else {
            // An a of 0 with a null or empty list gives toast_sub_unavailable, as when
            // BillingTest's store knows only another_subscription; any other a gives toast_error.
            this.fragment.showToast(result.a == 0 ? R.string.toast_sub_unavailable : R.string.toast_error);
        }
    }

    public SkuDetailsListener(final BillingFragment fragment, final g.b.a.a.c client) {
        this.fragment = fragment;
        this.client = client;
    }
}
