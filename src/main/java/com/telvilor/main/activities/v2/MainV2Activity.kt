/*
 * Hosts the main screen, where a bottom navigation bar drives a non-swipeable pager whose pages 0,
 * 1 and 2 back the home, dranoTo and profile items. The companion's launch intents pick a starting
 * tab, a merchant category, a rating prompt or a post-registration walkthrough, and onCreate reads
 * those extras once. Tapping the item that is already selected posts a refresh event over EventBus
 * instead of moving the pager. The dranoTo and profile tabs require login; without it they offer a
 * login whose request code reselects the tab afterwards. The companion also holds a date range
 * shared by every instance.
 */
package com.telvilor.main.activities.v2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import app.dialog6.DeleteCardDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.FCMService
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.ui.NonSwipeableViewPager
import com.facebook.applinks.AppLinkData
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.di3.BonusRefreshEvent
import app.di3.DailyBonusEvent
import app.di3.DranoToRefreshEvent
import common.NewCardEvent
import app.di3.NotifRefreshEvent
import common.RefreshEvents
import app.di3.ViewIds
import app.di3.VoucherReloadEvent
import app.util.negativeButton
import app.util.positiveButton
import app.dialog4.MessageDialog
import app.dialog4.RatingDialog
import app.util.buildAlertDialog
import app.util.hideKeyboard
import app.util.hideProgressDialog
import logging.Logger
import onboarding2.MainPagerAdapter
import onboarding2.MainViewModel
import network.ApiManager2
import network.toLogoutAware
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.ext.android.get
import app.home.repository.HomeRepository
import com.telvilor.main.outlet.activities.MerchantV2Activity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MainV2Activity : BaseActivity2(), BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Set from the register-success intent. While it is true, choosing the dranoTo or profile tab
     * plays a tap-target walkthrough, and it is cleared only when the walkthrough's final dialog
     * is confirmed.
     */
    private var fromSuccessRegister: Boolean = false
    /**
     * Read once in onCreate. When it is true and the dranoTo tab is selected, a rating dialog is
     * shown.
     */
    private var dranotoIsRate: Boolean = false

    val viewModel: MainViewModel by viewModel()

    companion object Launcher {


        // Until setDateRange supplies a start, this value is recomputed on every read as six
        // months before endDate; for example, an end in August gives a start in February. The
        // computed start is not stored, but reading it fixes endDate as a side effect.
        val startDate: Date
            get() {
                if (savedStartDate == null) {
                    val cal = Calendar.getInstance()
                    cal.time = endDate

                    cal.add(Calendar.MONTH, -6)

                    return cal.time
                }
                return savedStartDate ?: Date()
            }

        // The first read with no saved end fixes the end to the current time. Later reads return
        // that same instant rather than the time of the read.
        val endDate: Date
            get() {
                if (savedEndDate == null) {
                    savedEndDate = Date()
                }
                return savedEndDate ?: Date()
            }
        // A null argument leaves its saved bound unchanged, so either end can be updated on its
        // own. A missing bound shows up as "null" in the log line.
        fun setDateRange(startDate: Date?, endDate: Date?) {
            startDate?.let {
                savedStartDate = startDate
            }
            endDate?.let {
                savedEndDate = endDate
            }
            Logger.log(startDate?.let { SimpleDateFormat("dd-MM-yyyy").format(it) } + " : "
                    + endDate?.let { SimpleDateFormat("dd-MM-yyyy").format(it) })
        }
        // These live in the companion, so the range lasts as long as the process and is shared by
        // every instance of the activity.
        private var savedStartDate: Date? = null
        private var savedEndDate: Date? = null

        // CLEAR_TASK works only together with NEW_TASK; the pair clears the current task so this
        // activity starts as its root.
        fun createRegisterSuccessIntent(context: Context, isRegisterSuccess: Boolean): Intent {
            val intent = Intent(context, MainV2Activity::class.java)
            intent.putExtra("MainV2Activity.from.success.register", isRegisterSuccess)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        // Position 3 is not a pager tab. onCreate treats it as the signal to open the merchant
        // screen for merchantCategoryId and leaves the pager on page 0.
        fun createMerchantIntent(context: Context, merchantCategoryId: Long?): Intent {
            val intent = Intent(context, MainV2Activity::class.java)
            intent.putExtra("MainV2Activity.merchantCategoryId", merchantCategoryId)
            intent.putExtra("MainV2Activity.merchantFragmentPosition", 3)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }

        // Position 1 selects the dranoTo tab. onCreate passes isGoToPast on to MainPagerAdapter.
        fun createPastIntent(context: Context, isGoToPast:  Boolean): Intent {
            val intent = Intent(context, MainV2Activity::class.java)
            intent.putExtra("MainV2Activity.is.to.past", isGoToPast)
            intent.putExtra("MainV2Activity.merchantFragmentPosition", 1)
            return intent
        }

        // A null DranoTo stores a null extra. onCreate's getBoolean then reads false, the same as
        // when the extra is absent.
        fun createDranotoRateIntent(context: Context, isRate: DranoTo?): Intent {
            val intent = Intent(context, MainV2Activity::class.java)
            intent.putExtra("MainV2Activity.evoucherisrate", isRate?.rate)
            intent.putExtra("MainV2Activity.merchantFragmentPosition", 1)
            return intent
        }
    }

    /**
     * Read from the past intent and handed to MainPagerAdapter when the adapter is built.
     */
    private var isToPast: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Stays 0 when there are no extras, which leaves the pager on its first page with no tab
        // change.
        var position = 0
        intent.extras?.let {
            position = it.getInt("MainV2Activity.merchantFragmentPosition", 0)
            fromSuccessRegister = it.getBoolean("MainV2Activity.from.success.register", false)
            dranotoIsRate = it.getBoolean("MainV2Activity.evoucherisrate")
            isToPast = it.getBoolean("MainV2Activity.is.to.past")
        }
        findViewById<BottomNavigationView>(ViewIds.bottomNavigation).setOnNavigationItemSelectedListener(this)
        // A limit of 5 keeps up to five pages on each side of the current page from being
        // destroyed while the user switches tabs.
        findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).offscreenPageLimit = 5
        findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).adapter = MainPagerAdapter(supportFragmentManager, isToPast)

        // The push token is sent only for a logged-in user.
        if (viewModel.isLoggedIn()) {
            FCMService.sendToken()
        }


        if (position == 3) {
            // The merchant intent of a merchant category promo: the merchants of that category.
            openMerchants(intent.extras?.get("MainV2Activity.merchantCategoryId") as Long?)
        } else if (position != 0) {
            // selectTab works through the navigation bar, so onNavigationItemSelected runs and
            // applies the login check for tabs 1 and 2.
            selectTab(position)
        }



        // The rating dialog appears only if the dranoTo tab actually ended up selected. A
        // logged-out user is refused that tab, so no dialog is shown.
        if (dranotoIsRate) {
            if (findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId == R.id.navigation_my_dranoto) {
                RatingDialog(this)
                    .setListener(object : RatingDialog.RatingListener {
                        override fun onRate() {
                            // Runs when the user rates in the dialog. Its result is not read here.
                            ApiManager2.ezService.giveRatingInApps()
                                .toLogoutAware()
                                .execute()
                        }

                        override fun onClose() {

                        }
                    }).show()
            }
        }
        // Deferred app-link data is fetched on every creation, but the callback only logs and
        // ignores the data.
        AppLinkData.fetchDeferredAppLinkData(EzeelinkApplication.getInstance()) { appLinkData -> this.onDeferredAppLinkDataFetched(appLinkData) }
    }

    private fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
        Logger.log("onDeferredAppLinkDataFetched")
    }

    /**
     * Returning false keeps the previously highlighted item, while true lets the bar select the
     * tapped item. The pager moves without smooth scrolling.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        when (item.itemId) {
            R.id.navigation_home -> {
                if (findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).currentItem == 0) {
                    EventBus.getDefault().post(RefreshEvents.home())
                } else {
                    findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).setCurrentItem(0, false)
                }
            }
            R.id.navigation_my_dranoto -> {
                if (!viewModel.isLoggedIn()) {
                    buildAlertDialog(message = "Kamu belum masuk ke Akun Ezeelink. Silahkan masuk terlebih dahulu untuk melihat dranoTo yang kamu miliki")
                        .positiveButton("Masuk") {
                            // onLoginResult maps request code 106 to tab 1. The same mapping uses
                            // 107 for tab 2.
                            goToLoginPage(106)
                        }
                        .negativeButton("Lain Kali")
                        .show()
                    // Returning false keeps the tab from appearing selected while the user is
                    // logged out.
                    return false
                }
                if (findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).currentItem == 1) {
                    EventBus.getDefault().post(RefreshEvents.myDranoTo())
                } else {
                    findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).setCurrentItem(1, false)
                }

                // First step of the post-registration walkthrough. When it finishes, selectTab(2)
                // re-enters this method through the profile branch, which starts the second step
                // because fromSuccessRegister is still true.
                if (fromSuccessRegister) {
                    TapTargetSequence(this)
                        .target(TapTarget.forView(
                                findViewById<BottomNavigationView>(ViewIds.bottomNavigation).findViewById(R.id.navigation_my_dranoto),
                                "My dranoTo",
                                "Jangan lewatkan promo terbaik kami. Temukan disini"
                            ))
                        .listener(object : TapTargetSequence.Listener {
                            override fun onSequenceCanceled(lastTarget: TapTarget) = Unit
                            override fun onSequenceStep(lastTarget: TapTarget, isUserInitiated: Boolean) = Unit
                            override fun onSequenceFinish() {
                                selectTab(2)
                            }
                        })
                        .start()
                    // Any progress dialog still showing is dismissed once the walkthrough starts.
                    hideProgressDialog()
                }
            }
            R.id.navigation_profile -> {
                if (!viewModel.isLoggedIn()) {
                    buildAlertDialog(message = "Kamu belum masuk ke Akun Ezeelink. Silahkan masuk terlebih dahulu")
                        .positiveButton("Masuk") {
                            goToLoginPage(107)
                        }
                        .negativeButton("Lain Kali")
                        .show()
                    return false
                }
                if (findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).currentItem == 2) {
                    EventBus.getDefault().post(RefreshEvents.profile())
                } else {
                    findViewById<NonSwipeableViewPager>(ViewIds.mainViewPager).setCurrentItem(2, false)
                }

                // Second walkthrough step. Confirming its closing dialog clears the flag and
                // returns to tab 0, which ends the chain.
                if (fromSuccessRegister) {
                    TapTargetSequence(this)
                        .target(TapTarget.forView(
                                findViewById<BottomNavigationView>(ViewIds.bottomNavigation).findViewById(R.id.navigation_profile),
                                "Akun",
                                "Jangan biarkan profilmu biasa saja. Segera update sekarang juga"
                            ))
                        .listener(object : TapTargetSequence.Listener {
                            override fun onSequenceCanceled(lastTarget: TapTarget) = Unit
                            override fun onSequenceStep(lastTarget: TapTarget, isUserInitiated: Boolean) = Unit
                            override fun onSequenceFinish() {
                                MessageDialog(this@MainV2Activity, "Selamat", "Yay! Ezeelink App kamu sudah bisa digunakan", "ok", "")
                                    .withOkVisible(true)
                                    .withCancelVisible(false)
                                    .withCancelable(false)
                                    .withListener(object : MessageDialog.MessageListener {
                                        override fun onCancel() = Unit
                                        override fun onConfirm() {
                                            // Cleared before returning home so that later visits
                                            // to dranoTo or profile no longer start the
                                            // walkthrough.
                                            fromSuccessRegister = false
                                            selectTab(0)
                                        }
                                    })
                                    .show()
                            }
                        })
                        .start()
                }
            }

        }
        return true
    }

    /**
     * After login, refresh events go out to every listening screen, and then the tab the user
     * first asked for is selected again. The 100 ms delay runs selectTab in a later main-thread
     * message, after this callback has returned.
     */
    override fun onLoginResult(requestCode: Int) {
        super.onLoginResult(requestCode)
        EventBus.getDefault().post(DailyBonusEvent())
        EventBus.getDefault().post(NotifRefreshEvent())
        EventBus.getDefault().post(RefreshEvents.home())
        EventBus.getDefault().post(VoucherReloadEvent())
        EventBus.getDefault().post(DranoToRefreshEvent())

        if (requestCode == 106) {
            Handler(Looper.getMainLooper()).postDelayed({
                selectTab(1)
            }, 100)
        } else if (requestCode == 107) {
            Handler(Looper.getMainLooper()).postDelayed({
                selectTab(2)
            }, 100)
        }
    }

    /**
     * These refresh events are posted on every resume. The notification refresh is posted only
     * after a login.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(DailyBonusEvent())
        EventBus.getDefault().post(RefreshEvents.home())
        EventBus.getDefault().post(VoucherReloadEvent())
        EventBus.getDefault().post(DranoToRefreshEvent())
    }

    /**
     * Opens the merchant page on the category of [categoryId], with the dashboard's merchant
     * categories to pick from.
     */
    private fun openMerchants(categoryId: Long?) {
        // Nothing opens when the dashboard returns no categories. When no category matches
        // categoryId, including when categoryId is null, the category extra is null.
        get<HomeRepository>().fetchDasboard().subscribe { resource ->
            val categories = resource.data?.categories ?: return@subscribe
            startActivity(Intent(this, MerchantV2Activity::class.java)
                .putExtra("MerchantV2Activity.Categories", categories)
                .putExtra("MerchantV2Activity.Category", categories.firstOrNull { it.id.toLong() == categoryId }))
        }
    }

    /**
     * tab is a position in the bar's menu, not a menu item id. Setting selectedItemId runs
     * onNavigationItemSelected, so the login checks and refresh logic apply.
     */
    fun selectTab(tab: Int) {
        val item = findViewById<BottomNavigationView>(ViewIds.bottomNavigation).menu.getItem(tab)
        findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = item.itemId
    }

    /**
     * Only RESULT_OK results are handled. Code 2510 posts a new card, DeleteCardDialog.CODE posts
     * a bonus refresh, and 103 posts both a daily-bonus event and a bonus refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("Success req code $requestCode")
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 2510) {
                // Expects the result to carry an TorsaVel under "newCard".
                val newCard = data?.extras?.get("newCard") as TorsaVel
                EventBus.getDefault().post(NewCardEvent.create(newCard))
            } else if (requestCode == DeleteCardDialog.CODE) {
                EventBus.getDefault().post(BonusRefreshEvent())
            } else if (requestCode == 103) {
                EventBus.getDefault().post(DailyBonusEvent())
                EventBus.getDefault().post(BonusRefreshEvent())
            }
        }
    }
}
