/*
 * Puts a BillingFragment straight into the window's content view, with no layout of its own.
 */
package com.qiqase.skyblock.mod

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingFragment

/** The subscription screen. */
class BillingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the restored fragment is kept, so a second one
        // never stacks on top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, BillingFragment()).commit()
        }
    }
}
