package com.qiqase.skyblock.mod

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.consent.ModRepository
import app.consent.SplashRunnable
import app.consent.ToastRunnable

/** Launcher: shows the cached list at once, then opens the main screen when the fetch ends, either way. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModRepository.loadCache(this)
        ModRepository.fetchMods(this, { runOnUiThread(SplashRunnable(this)) }) {
            runOnUiThread(ToastRunnable(this))
            runOnUiThread(SplashRunnable(this))
        }
    }
}
