/*
 * Receives purchase updates for BillingFragment and turns each result code into a toast. Code 7
 * and code 0 do more. Code 7 marks the user as subscribed and updates the views, as
 * AcknowledgeListener does. Code 0 walks the purchase list and sends an acknowledgement for each
 * purchase that still needs one, with an AcknowledgeListener receiving the outcome. Acknowledging
 * needs the fragment's billingClient, which onViewCreated assigns together with this listener.
 */
package app.billing;

import android.text.TextUtils;
import android.widget.TextView;

import app.ui.binding.ControlsBinding;

import com.android.billingclient.api.Purchase;
import com.qiqase.skyblock.mod.R;

import g.b.a.a.a0;
import g.b.a.a.g_2;
import g.b.a.a.h;
import g.b.a.a.r;
import g.b.a.a.z;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Listener to the updated purchase event.
 */
public final class PurchaseListener implements h {
    public final FragmentActivity activity;
    public final BillingFragment fragment;

    @Override
    public void a(final g_2 billingResult, final List<Purchase> purchases) {
        final int responseCode = billingResult.a;
        // The fallback for codes without their own case, for example 2 or 6, which reach the end
        // through default.
        int code = R.string.toast_error;
        switch (responseCode) {
            // Shows toast_already_owned, sets "sub", updates the views and returns, so neither the
            // thank-you toast nor the code toast at the end is shown.
            case 7: {
                this.fragment.showToast(R.string.toast_already_owned);
                final FragmentActivity activity = this.activity;
                // Uses the activity passed at construction, so the flag is saved even when the
                // fragment's views are gone.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("sub", true).apply();
                final ControlsBinding binding = this.fragment.binding;
                if (binding != null) {
                    final TextView subtitleView = binding.descriptionView;
                    if (subtitleView != null) {
                        subtitleView.setText((CharSequence)"");
                    }
                }
                final BillingFragment fragment = this.fragment;
                final ControlsBinding binding2 = fragment.binding;
                if (binding2 != null) {
                    final TextView titleView = binding2.titleView;
                    if (titleView != null) {
                        titleView.setText((CharSequence)fragment.getString(R.string.bill_thank));
                        return;
                    }
                    return;
                }
                return;
            }
            case 4: {
                code = R.string.toast_sub_unavailable;
                break;
            }
            case 3: {
                code = R.string.toast_unavailable;
                break;
            }
            case 1: {
                code = R.string.toast_user_cancelled;
                break;
            }
            case -1: {
                code = R.string.toast_disconnected;
                break;
            }
            case 0: {
                // A null list shows nothing. An empty list also shows nothing, because the
                // thank-you toast is inside the loop.
                if (purchases != null) {
                    for (final Purchase purchase : purchases) {
                        final BillingFragment fragment2 = this.fragment;
                        // Acknowledge a completed purchase that is not acknowledged yet
                        if (!purchase.c.optBoolean("acknowledged", true)
                                && (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1) {
                            // Reached only when "acknowledged" is present and false (a missing key
                            // counts as true) and purchaseState is not 4 (a missing key counts as
                            // 1).
                            final JSONObject json = purchase.c;
                            // Prefers "token" and falls back to "purchaseToken". With neither key
                            // the value is empty, which the isEmpty branch below reports with r.i.
                            final String token = json.optString("token", json.optString("purchaseToken"));
                            // billingClient must already be set by onViewCreated. It is cast to
                            // g.b.a.a.d below.
                            final g.b.a.a.c client = fragment2.billingClient;
                            if (token == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            final g.b.a.a.a params = new g.b.a.a.a();
                            params.a = token;
                            final AcknowledgeListener listener = new AcknowledgeListener(fragment2);
                            final g.b.a.a.d impl = (g.b.a.a.d)client;
                            g_2 result;
                            // Each failing check hands its result straight to AcknowledgeListener,
                            // which shows toast_error unless the result's code is 0.
                            if (!impl.c()) {
                                result = r.l;
                                listener.a(result);
                            } else if (TextUtils.isEmpty(params.a)) {
                                g.e.b.c.e.e.a.b("BillingClient", "Please provide a valid purchase token.");
                                result = r.i;
                                listener.a(result);
                            } else if (!impl.m) {
                                result = r.b;
                                listener.a(result);
                            } else if ((Future) impl.f(new z(impl, params, listener), 30000L, new a0(listener)) == null) {
                                result = impl.d();
                                listener.a(result);
                            }
                        }
                        // Shown once per purchase in the list, whether or not that purchase needed
                        // acknowledging. Two purchases give two toasts.
                        this.fragment.showToast(R.string.bill_thank);
                    }
                }
                return;
            }
            default: {
                break;
            }
        }
        // Only the cases that break reach here. Codes 7 and 0 return earlier.
        this.fragment.showToast(code);
    }

    public PurchaseListener(final FragmentActivity activity, final BillingFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
