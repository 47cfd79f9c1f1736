/*
 * Stand-in for Google Play Billing (4.0) under the shrunk names the app calls: the billing client.
 * The store is a service that is not rebuilt here, so the client answers unpaid: startConnection
 * reports billing unavailable (3) and the client is never ready. Only a test's own call to
 * setTestStore makes it ready, with a subscription's id and the outcome of a purchase.
 */
package g.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class d extends c {
    private static String testSku;
    private static g_2 testOutcome;
    private static List<Purchase> testPurchases;

    private final h purchasesListener;
    private boolean ready;
    /** Whether the connected store takes acknowledgements. */
    public boolean m;

    public d(String version, Context context, h purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /** Tests only: what the store answers from now on; a null sku makes it unpaid again. */
    public static void setTestStore(String sku, int purchaseCode, Purchase... purchases) {
        testSku = sku;
        testOutcome = new g_2(purchaseCode);
        testPurchases = Arrays.asList(purchases);
    }

    String storeSku() {
        return testSku;
    }

    /** startConnection */
    public void b(e listener) {
        ready = m = testSku != null;
        listener.a(new g_2(ready ? 0 : 3));
    }

    /** isReady */
    public boolean c() {
        return ready;
    }

    /** The result when a request could not be scheduled. */
    public g_2 d() {
        return ready ? new g_2(6) : r.l;
    }

    /** Runs a request; the store answers at once, so it never times out. */
    public Future<Object> f(Callable<Object> request, long timeoutMillis, Runnable onTimeout) {
        FutureTask<Object> task = new FutureTask<>(request);
        task.run();
        return task;
    }

    @Override
    public g_2 launchBillingFlow(Activity activity, t sku) {
        if (!ready) {
            return r.l;
        }
        final g_2 outcome = testOutcome;
        final List<Purchase> purchases = testPurchases;
        new Handler(Looper.getMainLooper()).post(() -> purchasesListener.a(outcome, purchases));
        return new g_2(0);
    }
}
