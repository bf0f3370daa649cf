/*
 * Shows help pages without a title bar, in a ViewPager with a circle indicator linked to it. The
 * adapter creates a HelpFragment for each position and reports a count of 1, so only position 0
 * exists.
 */
package com.telvilor.main.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.viewpagerindicator.CirclePageIndicator
import app.fragment.HelpFragment
import app.di3.ViewIds

class HelpDialogActivity : BaseActivity2(), View.OnClickListener {

    override fun onClick(v: View?) {
        if (v == null) return
        val id: Int = v.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_help)

        findViewById<ViewPager>(ViewIds.viewPager).offscreenPageLimit = 1
        // The state pager adapter saves the state of each fragment and can destroy the fragments
        // that are not shown.
        findViewById<ViewPager>(ViewIds.viewPager).adapter = HelpPagerAdapter(supportFragmentManager)

        // The indicator must be given the pager after the adapter is set, so that it can read the
        // page count.
        findViewById<CirclePageIndicator>(ViewIds.pageIndicator).setViewPager(findViewById<ViewPager>(ViewIds.viewPager))
    }

    private inner class HelpPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
            return HelpFragment.create(position)
        }

        override fun getCount(): Int {
            return 1
        }
    }
}
