/*
 * Gives subclass screens event-bus logout handling, screen tracking and a set of result callbacks.
 * onCreate registers with the default EventBus and onDestroy unregisters, so a LogoutEvent reaches
 * every live instance. Only a resumed one shows the forced-logout dialog. Dismissing that dialog
 * deletes the Firebase instance ID on a worker thread and restarts the app at MainV2Activity in a
 * fresh task. onResume reports the name stored by setScreenName to the analytics tracker, and
 * onActivityResult turns results for request codes 101 to 104 into calls to overridable hooks that
 * subclasses fill in.
 */
package com.telvilor.main.activities

import com.google.android.gms.analytics.HitBuilders
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.seltabex.activities.ChooseSeltabexActiveActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.promocode.activities.PromoCodeActivity
import com.google.firebase.iid.FirebaseInstanceId
import app.di3.BaseEvent
import app.di3.LogoutEvent
import app.dialog4.ForceLogoutDialog
import giftcard.data.GiftCardItem
import logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.promo.PromoResponse
import java.io.IOException

open class BaseActivity : AppCompatActivity() {
    companion object {
        /**
         * Kept in the companion object, so it is shared by every BaseActivity instance: while one
         * force-logout dialog is open, LogoutEvents reaching other activities show nothing. Only
         * the dismiss handler resets it.
         */
        private var dialogShowing = false
    }

    /**
     * Runs after a successful result for request code 101 and is then replaced by
     * ClearPendingAction, so a second such result cannot run it again.
     */
    private var pendingAction = { ->
        /* No-op */
    }
    private var screenName: String? = null
    /**
     * True only between onResume and onPause; a LogoutEvent arriving while paused is dropped, not
     * queued.
     */
    private var isResumed = false

    @Synchronized
    private fun showForceLogoutDialog() {
        if (!dialogShowing && isResumed) {
            dialogShowing = true
            val dialog: Dialog = ForceLogoutDialog(this)
            dialog.setOnDismissListener { onForceLogoutDismissed() }
            dialog.show()
        }
    }

    private fun onForceLogoutDismissed() {
        dialogShowing = false

        // deleteInstanceId blocks and may throw IOException, so it runs off the main thread; the
        // restart below does not wait for it.
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }.start()
        val intent = Intent(applicationContext, MainV2Activity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the user cannot
        // navigate back into the logged-out screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    fun sendScreen(screenName: String?) {
        // Null or empty names are skipped, so a screen that never calls setScreenName sends no
        // screen view on resume.
        if (!TextUtils.isEmpty(screenName)) {
            Logger.log("sendScreen : $screenName")
            val mTracker = EzeelinkApplication.getInstance().tracker
            mTracker.setScreenName(screenName)
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    /**
     * Sends an event whose category is the text of the string resource, with action "Click" and
     * label "Success"; sendFailedClickEvent below differs only in the label "Failed".
     */
    fun sendSuccessClickEvent(textId: Int) {
        Logger.log("sendSuccessClickEventGA : " + getString(textId))
        val mTracker = EzeelinkApplication.getInstance().tracker
        mTracker.send(HitBuilders.EventBuilder()
                .setCategory(getString(textId))
                .setAction("Click")
                .setLabel("Success")
                .build())
    }

    fun sendFailedClickEvent(textId: Int) {
        Logger.log("sendFailedClickEventGA : " + getString(textId))
        val mTracker = EzeelinkApplication.getInstance().tracker
        mTracker.send(HitBuilders.EventBuilder()
                .setCategory(getString(textId))
                .setAction("Click")
                .setLabel("Failed")
                .build())
    }

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    open fun onRequestSucceeded(requestCode: Int) {
        Logger.log("Success req code$requestCode")
    }

    /**
     * Delivered on the main thread because showForceLogoutDialog builds and shows a Dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceLogout(event: LogoutEvent?) {
        showForceLogoutDialog()
    }

    @Subscribe
    fun eventBase(event: BaseEvent?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("Success req code result $requestCode , $resultCode")
        // Both RESULT_OK (-1) and the literal 101 count as success; any other result code is
        // ignored for all request codes.
        if (resultCode == RESULT_OK || resultCode == 101) {
            if (requestCode == 101) {
                // For code 101 the result must carry extras: a null intent or bundle throws here.
                // A missing key passes -1 to onRequestSucceeded.
                val extras = data!!.extras!!
                val subRequestCode = extras.getInt("ezbase.keylogin", -1)
                // The pending action runs before onRequestSucceeded, so the hook already sees its
                // effects.
                pendingAction()
                pendingAction = ClearPendingAction
                onRequestSucceeded(subRequestCode)
            } else if (requestCode == 102) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        val card = extras["SelectCardV2Activity.torsavel"] as TorsaVel?
                        if (card != null) {
                            onCardSelected(card)
                        }
                    }
                }
            } else if (requestCode == 103) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        // A null list means no hook call at all; the balance flag is then not
                        // reported either.
                        val ezeegifts = extras["ChooseSeltabexActiveActivity.SeltabexActive"] as ArrayList<GiftCardItem>?
                        val isEnough = extras.getBoolean("ChooseSeltabexActiveActivity.balance.is.enough")
                        if (ezeegifts != null) {
                            onSeltabexSelected(ezeegifts, isEnough)
                        }
                    }
                }
            } else if (requestCode == 104) {
                if (data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        val promoCodes = extras["promocode"] as PromoResponse?
                        if (promoCodes != null) {
                            onPromoCodeSelected(promoCodes)
                        }
                    }
                }
            }
        }
    }

    open fun onCardSelected(torsaVel: TorsaVel) {}

    open fun onSeltabexSelected(ezeegifts: ArrayList<GiftCardItem>, isEnough: Boolean) {}

    open fun onPromoCodeSelected(responseSelectedPromoCodes: PromoResponse) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be undone in onDestroy, otherwise the default bus keeps a reference to the
        // destroyed activity and keeps delivering events to it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The home arrow acts as back, and the item still goes on to super, whose return value
            // is passed back.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        Logger.log("onPause")
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // Sends the name stored by setScreenName; subclasses need to set it before their first
        // resume, for example in onCreate.
        sendScreen(screenName)
        Logger.log("onResume")
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    fun openSeltabexChooser(distributorId: Long?, amount: Int) {
        // The result comes back to onActivityResult under code 103. distributorId must not be
        // null.
        startActivityForResult(ChooseSeltabexActiveActivity.createIntent(applicationContext, distributorId!!, amount), 103)
    }

    fun openPromoCode(distributorId: Long?, additionalId: Int, memberId: Long?, memberPinCode: String?, cTrackId: String?) {
        // The result returns under code 104. memberId, memberPinCode and cTrackId must be
        // non-null, while distributorId is passed on as is.
        startActivityForResult(PromoCodeActivity.newIntent(applicationContext, distributorId, additionalId, memberId!!, memberPinCode!!, cTrackId!!), 104)
    }
}
