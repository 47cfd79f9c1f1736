/*
 * Shows a SettingsFragment as the whole content of the window, added only on a fresh start so
 * recreation keeps the restored one; SettingsTest reaches it from the detail screen's settings
 * button.
 */
package com.qiqase.skyblock.mod

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.consent.SettingsFragment

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
