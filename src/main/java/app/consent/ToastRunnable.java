package app.consent;

import android.widget.Toast;

import com.qiqase.skyblock.mod.R;

public final class ToastRunnable implements Runnable {
    public final DownloadFragment host;

    @Override
    public final void run() {
        Toast.makeText(host.this$0, R.string.retrieve_err, 1).show();
    }

    public ToastRunnable(DownloadFragment fragment) {
        host = fragment;
    }
}
