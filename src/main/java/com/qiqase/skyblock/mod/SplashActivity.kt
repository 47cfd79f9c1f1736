/*
 * Both outcome callbacks of ModRepository.fetchMods hand their work to the main thread through
 * runOnUiThread. The failure path queues a toast before the same SplashRunnable that the success
 * path uses.
 */
package com.qiqase.skyblock.mod

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.consent.ModRepository
import app.consent.SplashRunnable
import app.consent.ToastRunnable

/** Launcher: loads the cached list, fetches the list, then opens the main screen either way. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded before the fetch, so a failed fetch still leaves the cached list, as
        // ModListTest's offline case shows.
        ModRepository.loadCache(this)
        ModRepository.fetchMods(this, { runOnUiThread(SplashRunnable(this)) }) {
            // Queued ahead of SplashRunnable, so the error toast is posted before the screen
            // changes.
            runOnUiThread(ToastRunnable(this))
            runOnUiThread(SplashRunnable(this))
        }
    }
}
