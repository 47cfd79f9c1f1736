/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the purchases listener. */
package g.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void a(g_2 result, List<Purchase> purchases);
}
