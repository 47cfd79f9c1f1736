/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the SKU details listener. */
package g.b.a.a;

import java.util.List;

public interface p {
    void a(g_2 result, List<t> details);
}
