/* Stand-in for Google Play Billing under the shrunk names the app calls (see d): the acknowledgement's time-out. */
package g.b.a.a;

public final class a0 implements Runnable {
    private final b listener;

    public a0(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(new g_2(-3));
    }
}
