/*
 * Search screen with two tabs, Merchant and dranoTo, that runs a search once typing has paused for
 * 500 ms. Each text change cancels and restarts searchTimer. When the timer finishes,
 * triggerSearch reads the trimmed text, records a screen name for the selected tab and posts the
 * query with the last known location as two EventBus events. The location is fetched once in
 * onCreate, only when both location permissions are granted, and may still be null when a search
 * runs.
 */
package com.telvilor.main.search.activities

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.tabs.TabLayout

import app.di3.SearchEvent
import app.di3.OutletSearchEvent

import app.search3.SearchDranoToFragment
import app.search3.SearchMerchantFragment

import kotlinx.android.synthetic.main.activity_search.*

import location.LocationHelper

import org.greenrobot.eventbus.EventBus

import app.util.hideKeyboard

class SearchActivity : BaseActivity2() {

    /**
     * Only chooses which screen name is recorded; both events are posted whatever tab is selected.
     */
    private var selectedTab: Int = 0
    private var lastLocation: Location? = null
    private var searchQuery: String? = null
    private var searchTimer: CountDownTimer? = null
    /**
     * searchQuery is stored before the empty check, so the tab listener sees the latest text even
     * when no search was posted.
     */
    private fun triggerSearch(tab: Int) {
        // The predicate trims spaces and control characters, so input of only spaces becomes empty
        // and posts nothing.
        val keywords = editTextSearch.text.toString().trim { it <= ' ' }
        searchQuery = keywords
        if (searchQuery.isNullOrEmpty()) {
            return
        }
        when (tab) {
            0 -> sendScreen(getString(R.string.ga_search_result_merchant) + "/" + searchQuery)
            1 -> sendScreen(getString(R.string.ga_search_result_dranoto) + "/" + searchQuery)
        }
        EventBus.getDefault().post(OutletSearchEvent.create(searchQuery, lastLocation))
        EventBus.getDefault().post(SearchEvent.create(searchQuery, lastLocation))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Keeps both pages alive when switching tabs, so neither fragment is recreated.
        viewPagerSearch.offscreenPageLimit = 2
        viewPagerSearch.adapter = SearchPagerAdapter(supportFragmentManager)
        tabLayoutSearch.setupWithViewPager(viewPagerSearch)

        // Enter only hides the keyboard; searching is left to the text timer.
        editTextSearch.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Example: typing a and then b 200 ms apart cancels the first countdown, and the
            // search fires 500 ms after b. Before onCreate assigns searchTimer, these safe calls
            // do nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // restart timer
                searchTimer?.cancel()
                searchTimer?.start()
            }
        })

        tabLayoutSearch.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching tabs only records a screen name for the existing query; it does not post a
            // new search.
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTab = tab.position

                searchQuery?.let {
                    when (selectedTab) {
                        0 -> sendScreen(getString(R.string.ga_search_result_merchant) + "/" + searchQuery)
                        1 -> sendScreen(getString(R.string.ga_search_result_dranoto) + "/" + searchQuery)
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // lastLocation is filled asynchronously, so a search that runs before the listener fires
        // posts a null location.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationHelper.getClient(this).lastLocation
                    .addOnSuccessListener { location -> lastLocation = location }
        }

        // Assigned last in onCreate; the interval equals the duration, so onTick does no work and
        // only onFinish matters.
        searchTimer = object : CountDownTimer(500, 500) {
            override fun onFinish() {
                triggerSearch(selectedTab)
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }
    }

    private inner class SearchPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * getCount returns 2, so the else branch is only a fallback.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> SearchMerchantFragment.newInstance()
                1 -> SearchDranoToFragment.create()
                else -> SearchDranoToFragment.create()
            }
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> "Merchant"
                1 -> "dranoTo"
                else -> ""
            }
        }
    }

    companion object
}
