/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the client state listener. */
package g.b.a.a;

public interface e {
    void a(g_2 result);

    void b();
}
