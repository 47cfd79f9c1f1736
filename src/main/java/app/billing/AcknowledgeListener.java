/*
 * Handles the result of acknowledging a purchase for BillingFragment. On a zero result code it
 * records the subscription in default shared preferences under "sub", rewrites the fragment's
 * description and title views, and confirms with a toast. Any other outcome shows an error toast.
 */
package app.billing;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.binding.ControlsBinding;

import com.qiqase.skyblock.mod.R;

import g.b.a.a.g_2;

import androidx.preference.PreferenceManager;

public final class AcknowledgeListener implements g.b.a.a.b {
    public final BillingFragment fragment;

    @Override
    public void a(final g_2 it) {
        final FragmentActivity activity = this.fragment.getActivity();
        // A null activity means the fragment is detached, so the result is dropped with no toast
        // and no preference write.
        if (activity != null) {
            // A null result is treated the same as a nonzero code.
            if (it == null || it.a != 0) {
                this.fragment.showToast(R.string.toast_error);
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sub", true).apply();
            final ControlsBinding binding = this.fragment.binding;
            // binding is null after onDestroyView, so the view updates are skipped but the "sub"
            // flag is still saved.
            if (binding != null) {
                final TextView subtitleView = binding.descriptionView;
                if (subtitleView != null) {
                    subtitleView.setText((CharSequence)"");
                }
            }
            final BillingFragment fragment = this.fragment;
            ControlsBinding binding2 = fragment.binding;
            if (binding2 != null) {
                final TextView titleView = binding2.titleView;
                if (titleView != null) {
                    titleView.setText((CharSequence)fragment.getString(R.string.bill_thank));
                }
            }
            this.fragment.showToast(R.string.toast_confirmed);
        }
    }

    public AcknowledgeListener(final BillingFragment fragment) {
        this.fragment = fragment;
    }
}
