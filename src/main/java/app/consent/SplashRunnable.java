/*
 * Runnable that, when run, calls MainActivity.Companion.start with the stored SplashActivity and
 * false. It holds that activity until it is run or released.
 */
package app.consent;

import com.qiqase.skyblock.mod.MainActivity;
import com.qiqase.skyblock.mod.SplashActivity;

public final class SplashRunnable implements Runnable {
    public final SplashActivity activity;

    @Override
    public final void run() {
        MainActivity.Companion.start(activity, false);
    }

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }
}
