/*
 * Click handler shared by BillingFragment's two buttons and switched by type. Type 0 finishes the
 * host activity. Type 1 starts a product query for the single id in the billing_id string
 * resource. The query builds a SkuDetailsListener bound to the fragment and its client and passes
 * it to the client's f method. When the client is not ready, or f returns no Future, a result is
 * delivered straight to that listener instead.
 */
package app.billing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qiqase.skyblock.mod.R;

import g.b.a.a.g_2;
import g.b.a.a.m_2;
import g.b.a.a.r;
import g.b.a.a.t;
import g.b.a.a.w;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Future;

import kotlin.collections.CollectionsKt;

public final class BillingClickListener implements View.OnClickListener {
    /**
     * Either 0 or 1, as set in BillingFragment.onViewCreated. fragment is held as Object and cast
     * to BillingFragment in each branch.
     */
    public final int type;
    public final Object fragment;

    @Override
    public void onClick(final View v) {
        if (this.type != 0) {
            if (this.type == 1) {
                final BillingFragment fragment = (BillingFragment)this.fragment;
                final g.b.a.a.c client = fragment.billingClient;
                if (client != null) {
                    final List ids = CollectionsKt.listOf(fragment.getString(R.string.billing_id));
                    final ArrayList<String> products = new ArrayList<String>(ids);
                    final SkuDetailsListener listener = new SkuDetailsListener(fragment, client);
                    final g.b.a.a.d impl = (g.b.a.a.d)client;
                    g_2 result;
                    // When the client's c check fails, r.l goes straight to the listener with a
                    // null list and no request is made.
                    if (!impl.c()) {
                        result = r.l;
                    }
                    else if (TextUtils.isEmpty((CharSequence)"subs")) {
                        g.e.b.c.e.e.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        result = r.f;
                    }
                    else {
                        final ArrayList products2 = new ArrayList();
                        final Iterator<String> iterator = products.iterator();
                        while (iterator.hasNext()) {
                            final String productId = iterator.next();
                            // An empty id aborts the whole click with IllegalArgumentException
                            // before any request is made, for example when the billing_id resource
                            // is empty.
                            if (TextUtils.isEmpty((CharSequence)productId)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            products2.add(new t(productId));
                        }
                        // A non-null Future means the request was handed off, so the listener is
                        // not called here. A null one falls through to the result from d().
                        if ((Future) impl.f(new m_2(impl, "subs", products2, listener), 30000L, new w(listener)) != null) {
                            return;
                        }
                        result = impl.d();
                    }
                    listener.a(result, null);
                    return;
                }
                throw null;
            }
            throw null;
        }
        // Type 0: closing does nothing when the fragment is already detached.
        final BillingFragment fragment2 = (BillingFragment)this.fragment;
        final Activity activity = fragment2.getActivity();
        if (activity != null) {

            activity.finish();

        }
    }

    public BillingClickListener(final int type, final Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }
}
