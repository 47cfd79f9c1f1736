/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the SKU details query's time-out. */
package g.b.a.a;

public final class w implements Runnable {
    private final p listener;

    public w(p listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(new g_2(-3), null);
    }
}
