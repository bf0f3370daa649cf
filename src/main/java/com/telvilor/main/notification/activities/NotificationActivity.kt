/*
 * Hosts two notification tabs in a view pager, with promotions at position 0 and activity at
 * position 1, each a fragment from its own factory. On back, it adds up the unread counts from the
 * list adapters of the attached fragments, returns the sum to the caller and posts a refresh
 * event.
 */
package com.telvilor.main.notification.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.customview.CustomViewPager
import com.google.android.material.tabs.TabLayout
import app.di3.NotifRefreshEvent
import app.di3.ViewIds
import logging.Logger
import app.notification.NotificationFragment
import app.notification.NotificationPromotionFragment
import app.notification.ui.NotificationAdapter
import org.greenrobot.eventbus.EventBus

class NotificationActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        setScreenName(getString(R.string.ga_notification))
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // With only two pages, a limit of 2 keeps both fragments alive, so both lists exist to be
        // counted on back.
        findViewById<CustomViewPager>(ViewIds.viewPager).setOffscreenPageLimit(2)
        findViewById<CustomViewPager>(ViewIds.viewPager).setAdapter(NotificationPagerAdapter(supportFragmentManager))
        findViewById<CustomViewPager>(ViewIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(value: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(value: Int) {
            }

        })
        findViewById<TabLayout>(ViewIds.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(ViewIds.viewPager))
    }

    /**
     * A fragment with no view, no list, or a list whose adapter is not a NotificationAdapter adds
     * 0; for example, counts of 2 and 3 return 5. The result is set before super.onBackPressed
     * finishes the activity.
     */
    override fun onBackPressed() {
        val result = Intent()
        // The unread messages left in both tabs' lists.
        result.putExtra("MainV2Activity.notif.count", supportFragmentManager.fragments.sumOf {
            (it.view?.findViewById<RecyclerView>(ViewIds.historyList)?.adapter as? NotificationAdapter)?.countUnread() ?: 0 })
        setResult(RESULT_OK, result)
        EventBus.getDefault().post(NotifRefreshEvent())
        super.onBackPressed()
    }

    /**
     * Titles and fragments are both chosen by position. Any position other than 0 or 1 gets an
     * empty title and a promotion fragment, though getCount exposes only 0 and 1.
     */
    private inner class NotificationPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "PROMOSI"
                1 -> "AKTIVITAS"
                else -> ""
            }
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                1 -> NotificationFragment.create()
                0 -> NotificationPromotionFragment.create()
                else -> NotificationPromotionFragment.create()
            }
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * Logs each call. When the base class returns null, nothing is changed and null is
         * returned.
         */
        override fun saveState(): Parcelable? {
            Logger.log("saveState")
            val bundle = super.saveState() as Bundle?
            bundle?.putParcelableArray("states", null) // Never maintain any states from the base class, just null it out
            return bundle
        }
    }
}
