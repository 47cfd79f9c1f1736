/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the fixed results, by the real response codes. */
package g.b.a.a;

public final class r {
    /** Acknowledgement not supported by this client. */
    public static final g_2 b = new g_2(3);
    /** No SKU type. */
    public static final g_2 f = new g_2(5);
    /** No purchase token. */
    public static final g_2 i = new g_2(5);
    /** The client is not connected. */
    public static final g_2 l = new g_2(-1);
}
