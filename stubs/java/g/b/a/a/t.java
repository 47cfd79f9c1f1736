/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): a subscription's id and details. */
package g.b.a.a;

public final class t {
    public final String a;

    public t(String sku) {
        this.a = sku;
    }
}
