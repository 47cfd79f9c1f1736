/*
 * Builds the tabbed main screen: a ViewPager of two ModListFragment pages joined to a TabLayout,
 * and an options menu whose subscribe item opens BillingActivity. Pages are rebuilt from their fav
 * flag each time the user turns to one, so a star set on one page shows on the other. The
 * companion start lets a caller open the screen from any context.
 */
package com.qiqase.skyblock.mod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.consent.ModListFragment
import app.ui.binding.TabbedBinding

/** Two pages of ModListFragment: every mod, and the favourites only. */
class MainActivity : AppCompatActivity() {
    lateinit var binding: TabbedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and handed to setContentView afterwards; TabbedBinding is built
        // from the root and three child ids by hand, so each id must exist in activity_main.
        val root = layoutInflater.inflate(R.layout.activity_main, null) as ConstraintLayout
        binding = TabbedBinding(root, root.findViewById(R.id.adView), root.findViewById(R.id.tabLayout),
            root.findViewById(R.id.viewPager))
        setContentView(root)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the
        // off-screen page is created but held at STARTED.
        val pages = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            // Position 1 gets arg_fav true and position 0 false; ModListTest's page helper finds
            // each page by this flag.
            override fun getItem(position: Int) = ModListFragment().apply { arguments = bundleOf("arg_fav" to (position == 1)) }
            override fun getPageTitle(position: Int): String = getString(if (position == 0) R.string.tab_all else R.string.tab_fav)
            // Each page takes its list when it is made: made anew on every turn, it shows the stars set since.
            override fun getItemPosition(page: Any) = PagerAdapter.POSITION_NONE
        }
        binding.viewPager.adapter = pages
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Every page turn marks all pages stale; with POSITION_NONE the adapter drops and
            // recreates them, so the page turned to builds its list afresh.
            override fun onPageSelected(position: Int) = pages.notifyDataSetChanged()
        })
        // Tab titles come from getPageTitle, and the tabs are rebuilt when the adapter changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any other item falls through to the default handling.
        if (item.itemId != R.id.actionSubscribe) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, BillingActivity::class.java))
        return true
    }

    companion object {
        /** newTask: the context is no activity, so the screen needs a task of its own. */
        fun start(context: Context, newTask: Boolean) {
            val intent = Intent(context, MainActivity::class.java)
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
