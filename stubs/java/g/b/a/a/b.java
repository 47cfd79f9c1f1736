/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the acknowledge listener. */
package g.b.a.a;

public interface b {
    void a(g_2 result);
}
