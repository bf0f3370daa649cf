/*
 * Hosts two voucher pages in a swipeable pager with tabs, and can switch the screen into a
 * selection mode. onViewCreated wires the toolbar menu, the pager, the tabs and the click
 * handlers, then picks the starting tab from the argument and posts an event for it.
 * setSelectionMode toggles paging, the tabs, the home button, the menu items and the toolbar
 * navigation together, and announces the change on EventBus. The first page receives this
 * fragment, so it can reach setSelectionMode. Menu actions either start code activation for a
 * result or open a date filter whose choice posts reload events for both lists.
 */
package app.dranoto.unused

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.di3.DranoToModeChangedEvent
import app.di3.DranoToRefreshEvent
import app.di3.VoucherReloadEvent
import app.di3.ViewIds
import app.dialog5.DateFilterSheet
import app.fragment.AppBaseFragment
import app.logging.Logger
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.dranoto.CodeActivationMyVoucherActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.ui.customview.CustomViewPager
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * isToPast is read once in onCreate. menu is captured in onViewCreated, so setSelectionMode can
 * toggle menu items only after the view is set up.
 */
class MyVoucherFragment : AppBaseFragment() {

    companion object {
        /**
         * When true, the tab at index 1 is selected on start instead of the first tab.
         */
        private const val argumentIsToPast = "MyVoucherFragment.is.to.past"
        private const val requestCodeActivate = 101
        private const val CODE_TO_DETAIL = 103

        fun newInstance(isToPast: Boolean): MyVoucherFragment {
            val fragment = MyVoucherFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(argumentIsToPast, isToPast)
            }
            return fragment
        }
    }

    private var isToPast = false

    private var selectionMode = false

    private var menu: Menu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to the first tab.
        isToPast = arguments?.getBoolean(argumentIsToPast) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_my_dranoto, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is kept in the saved state
        outState.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("Success req code $requestCode")
        // Results other than RESULT_OK are ignored, whatever the request code.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                requestCodeActivate -> {
                    // After a code is activated, subscribers are told to reload the vouchers.
                    EventBus.getDefault().post(VoucherReloadEvent())
                }
                CODE_TO_DETAIL -> {
                    setSelectionMode(false, null)
                    // A missing extra counts as false. A true value leaves selection mode and
                    // moves to the tab at index 1.
                    val isOld = data?.extras?.getBoolean("isOld") ?: false
                    if (isOld) {
                        requireView().findViewById<TabLayout>(ViewIds.tab_layout).getTabAt(1)?.select()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.tool_bar).inflateMenu(R.menu.menu_my_dranoto)

        requireView().findViewById<Toolbar>(ViewIds.tool_bar).setOnMenuItemClickListener {
            onMenuItemClicked(it)
        }

        // Kept so setSelectionMode can hide and show the add and filter items later.
        menu = requireView().findViewById<Toolbar>(ViewIds.tool_bar).menu

        requireView().findViewById<ImageView>(ViewIds.btn_home).setOnClickListener {
            onHomeButtonClicked(it)
        }

        // With two pages, a limit of 2 keeps both pages alive while swiping.
        requireView().findViewById<CustomViewPager>(ViewIds.pager).offscreenPageLimit = 2
        // The adapter is set only when fragmentManager is non-null; otherwise the pager has no
        // pages.
        requireView().findViewById<ViewPager>(ViewIds.pager).adapter = fragmentManager?.let{ MyVoucherPagerAdapter(it) }
        requireView().findViewById<CustomViewPager>(ViewIds.pager).addOnPageChangeListener(MyVoucherPageChangeListener())

        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tab_layout)
        tabLayout.setupWithViewPager(requireView().findViewById<ViewPager>(ViewIds.pager))

        // Each start tab is paired with its own event: index 1 with a refresh event, and index 0
        // with a voucher reload event.
        if (isToPast) {
            tabLayout.getTabAt(1)?.select()
            EventBus.getDefault().post(DranoToRefreshEvent())
        } else {
            tabLayout.getTabAt(0)?.select()
            EventBus.getDefault().post(VoucherReloadEvent())
        }

        // The safe call skips the listener when the layout is not found in the inflated view.
        requireView().findViewById<LinearLayout>(ViewIds.first_layout)?.setOnClickListener {
            onFirstLayoutClicked(it)
        }

        requireView().findViewById<LinearLayout>(ViewIds.second_layout)?.setOnClickListener {
            onSecondLayoutClicked(it)
        }
    }

    private fun onFirstLayoutClicked(view: View) {
        // Both layouts enter selection mode with no voucher preselected.
        setSelectionMode(true, null)
    }

    private fun onSecondLayoutClicked(view: View) {
        setSelectionMode(true, null)
    }

    private fun onHomeButtonClicked(view: View) {
        startActivity(Intent(EzeelinkApplication.instance, MainV2Activity::class.java))
    }

    private fun onNavigationBackClicked(view: View) {
        setSelectionMode(false, null)
    }

    /**
     * Pass true to enter selection mode and false to leave it; voucher is carried into the posted
     * event. Every step goes through view?, so a call made after the view is gone only updates the
     * field and posts the event.
     */
    fun setSelectionMode(isSelectionMode: Boolean, voucher: DranoTo?) {
        selectionMode = isSelectionMode

        // Swiping is locked while selecting, so the screen stays on the current page.
        view?.findViewById<CustomViewPager>(ViewIds.pager)?.setPagingEnabled(!isSelectionMode)

        // The tab layout is looked up by its HorizontalScrollView supertype, since only its
        // visibility is changed here.
        view?.findViewById<HorizontalScrollView>(ViewIds.tab_layout)?.visibility = if (selectionMode) View.GONE else View.VISIBLE

        view?.findViewById<ImageView>(ViewIds.btn_home)?.visibility = if (selectionMode) View.GONE else View.VISIBLE

        menu?.findItem(R.id.action_add_voucher)?.isVisible = !selectionMode
        menu?.findItem(R.id.action_filter)?.isVisible = !selectionMode

        // In selection mode, the close icon is the way out. Outside it, the navigation icon is
        // removed.
        view?.findViewById<Toolbar>(ViewIds.tool_bar)?.navigationIcon =
            if (selectionMode) resources.getDrawable(R.drawable.ic_close) else null

        view?.findViewById<Toolbar>(ViewIds.tool_bar)?.title =
            if (selectionMode) "Pilih dranoTo" else null

        // This is set again on every call, and the new listener replaces the old one. Tapping it
        // always leaves selection mode.
        view?.findViewById<Toolbar>(ViewIds.tool_bar)?.setNavigationOnClickListener {
            onNavigationBackClicked(it)
        }

        // Subscribers receive the new mode and the voucher, which is null for entries from the
        // layouts and for every exit in this class.
        EventBus.getDefault().post(DranoToModeChangedEvent(selectionMode, voucher))
    }

    /**
     * Handles toolbar item clicks. It returns true for the two known items and hands any other id
     * to onOptionsItemSelected.
     */
    private fun onMenuItemClicked(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.action_add_voucher -> {
                // The outcome comes back to onActivityResult under requestCodeActivate.
                startActivityForResult(
                    Intent(
                        EzeelinkApplication.instance,
                        CodeActivationMyVoucherActivity::class.java
                    ),
                    requestCodeActivate
                )
                true
            }
            R.id.action_filter -> {
                sendScreenView(getString(R.string.ga_filter_dranoto))
                context?.let { context ->
                    DateFilterSheet(context).apply {
                        setListener(object : DateFilterSheet.FilterListener {
                            override fun onFilter(start: Date?, end: Date?) {
                                // The range is stored first, then both lists are told to reload.
                                MainV2Activity.setDateRange(start, end)
                                EventBus.getDefault().post(VoucherReloadEvent())
                                EventBus.getDefault().post(DranoToRefreshEvent())
                                logSuccessEvent(R.string.ga_execute_filter_dranoto)
                            }
                        })
                    }.show()
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Supplies the page for new vouchers at position 0 and the used page at position 1.
     */
    private inner class MyVoucherPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun saveState(): Parcelable? {
            Logger.log("saveState")
            // The base state is reused, and a null bundle is returned unchanged.
            val bundle = super.saveState() as Bundle?
            // Page fragment states are not kept
            bundle?.putParcelableArray("states", null)
            return bundle
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                // The tab layout shows these titles through setupWithViewPager. Any other position
                // gets an empty title.
                0 -> "Baru"
                1 -> "Lama"
                else -> ""
            }
        }

        override fun getItem(position: Int): Fragment = when (position) {
            // The first page receives a reference to this fragment.
            0 -> DranoToNotUsedFragment.newInstance(this@MyVoucherFragment)
            1 -> UsedDranoToFragment.create()
            else -> DranoToNotUsedFragment.newInstance(this@MyVoucherFragment)
        }

        /**
         * The pager holds exactly two pages; getItem's else branch falls back to the first page
         * type.
         */
        override fun getCount(): Int = 2
    }

    class MyVoucherPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }
}
