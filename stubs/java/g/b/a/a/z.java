/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the acknowledgement. */
package g.b.a.a;

import java.util.concurrent.Callable;

public final class z implements Callable<Object> {
    private final b listener;

    public z(d client, a params, b listener) {
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.a(new g_2(0));
        return null;
    }
}
