/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): BillingResult, a response code. */
package g.b.a.a;

public final class g_2 {
    public final int a;

    public g_2(int code) {
        this.a = code;
    }
}
