package g.e.b.c.e.e;

import android.util.Log;

/** Stand-in for the billing library's logger under its shrunk name. */
public final class a {
    private a() {
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
