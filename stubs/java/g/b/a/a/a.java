/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): AcknowledgePurchaseParams. */
package g.b.a.a;

public final class a {
    public String a;
}
