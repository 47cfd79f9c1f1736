/*
 * Runnable that shows the retrieve_err message as a long toast, using the stored SplashActivity as
 * the context. Since it shows a Toast, it must run on a thread with a Looper, such as the main
 * thread.
 */
package app.consent;

import android.widget.Toast;

import com.qiqase.skyblock.mod.R;
import com.qiqase.skyblock.mod.SplashActivity;

public final class ToastRunnable implements Runnable {
    public final SplashActivity host;

    @Override
    public final void run() {
        Toast.makeText(host, R.string.retrieve_err, Toast.LENGTH_LONG).show();
    }

    public ToastRunnable(SplashActivity activity) {
        host = activity;
    }
}
