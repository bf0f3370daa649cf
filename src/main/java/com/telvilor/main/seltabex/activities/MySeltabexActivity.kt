/*
 * Hosts two tabs, SELTABEX and TENTANG SELTABEX, in a ViewPager tied to a TabLayout, and adds two
 * toolbar actions. The history action opens SeltabexAllHistoryActivity. The add action starts
 * AktivasiKodeSeltabexActivity for a result with request code 100, and a RESULT_OK reply that has
 * extras opens GiftCardDetailActivity for the returned id. The pager adapter builds a new fragment
 * for each position and drops per-fragment states when it saves.
 */
package com.telvilor.main.seltabex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.tabs.TabLayout
import app.seltabex.faq.AboutUsSeltabexFragment
import app.seltabex.faq.GiftCardFragment
import app.di3.ViewIds

class MySeltabexActivity : BaseActivity2() {

    companion object {}

    /**
     * Request code 100 matches the one used for AktivasiKodeSeltabexActivity in
     * onOptionsItemSelected. Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    // This is null only when data or its extras are missing. A bundle without this
                    // key yields 0 from getLong, and that 0 is still passed on to
                    // GiftCardDetailActivity.
                    val id = data?.extras?.getLong("AktivasiKodeSeltabexActivity.id.seltabex")
                    if (id != null) {
                        val intent = GiftCardDetailActivity.createIntent(applicationContext, id)
                        startActivity(intent)
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gift_card)

        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        findViewById<ViewPager>(ViewIds.pager).adapter = SeltabexPagerAdapter(supportFragmentManager)
        // setupWithViewPager takes its tab labels from getPageTitle, so those titles and the
        // fragments in getItem must stay in the same order.
        findViewById<TabLayout>(ViewIds.tabs).setupWithViewPager(findViewById<ViewPager>(ViewIds.pager))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_seltabex, menu)
        // Inflates before calling super and returns super's result.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_history -> {
                startActivity(Intent(EzeelinkApplication.getInstance(), SeltabexAllHistoryActivity::class.java))
            }
            R.id.action_add_seltabex -> {
                startActivityForResult(Intent(EzeelinkApplication.getInstance(), AktivasiKodeSeltabexActivity::class.java), 100)
            }
        }

        // Both handled actions also fall through to super, and its result is what gets returned;
        // the up arrow enabled in onCreate is left to super as well.
        return super.onOptionsItemSelected(item)
    }

    private inner class SeltabexPagerAdapter(fm: FragmentManager)
        : FragmentStatePagerAdapter(fm) {

        /**
         * Overwrites the "states" entry of the bundle that FragmentStatePagerAdapter saves with
         * null, so the restored pager has no saved fragment states for its pages.
         */
        override fun saveState(): Parcelable? {
            val bundle = super.saveState() as Bundle?
            bundle?.putParcelableArray("states", null)
            return bundle
        }

        /**
         * getCount is 2, so only positions 0 and 1 are requested; the else branch returns the
         * about fragment as well.
         */
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> return GiftCardFragment.newInstance()
                1 -> return AboutUsSeltabexFragment.newInstance()
                else -> {
                    return AboutUsSeltabexFragment.newInstance()
                }
            }
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * Positions other than 0 and 1 get an empty title.
         */
        override fun getPageTitle(position: Int): CharSequence {
            when (position) {
                0 -> return "SELTABEX"
                1 -> return "TENTANG SELTABEX"
                else -> {
                    return ""
                }
            }
        }
    }
}
