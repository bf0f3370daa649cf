/*
 * Base screen that wires analytics screen and click events, a force-logout dialog driven by
 * EventBus, and request-code routing for picker screens. Launch helpers start a screen with a
 * fixed code (101 login, 103 gift list, 104 promo code). onActivityResult turns each returned
 * extra into a call to an open hook that subclasses override, and 102 is routed the same way.
 * EventBus registration spans onCreate to onDestroy, while the resumed flag limits the logout
 * dialog to a visible screen. The dialog guard lives in the companion, so it is shared by every
 * instance.
 */
package com.telvilor.main.activities

import com.google.android.gms.analytics.HitBuilders
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.catalog.UserManager
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.seltabex.activities.ChooseSeltabexActiveActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.promocode.activities.PromoCodeActivity
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.JsonObject
import app.dialog4.ForceLogoutDialog
import app.di3.BaseEvent
import app.di3.LogoutEvent
import giftcard.data.GiftCardItem
import java.io.IOException
import logging.Logger
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.promo.PromoResponse

abstract class BaseActivity2 : AppCompatActivity() {
    // CallbackHandler for Login
    private var loginSuccessCallback: () -> Unit = {}

    /**
     * True only between onResume and onPause. showLoginDialog checks it, so a LogoutEvent received
     * by a background activity shows nothing.
     */
    private var resumed = false
    /**
     * Set by setScreenName and sent as a screen view on each onResume. While it is null or empty,
     * no screen hit is sent.
     */
    private var screenName: String? = null


    /**
     * Drops every occurrence of showcaseId from the stored UserManager.codes, saves the list back
     * and asks the server to remove the id. Nothing happens when the stored list is null or empty.
     * When the list is non-empty, the request is sent even if the id was not in it.
     */
    fun removeShowcaseId(showcaseId: Int) {
        var showcaseIds = UserManager.codes
        Logger.log("showcaseId" + showcaseIds)
        if (showcaseIds != null && !showcaseIds.isEmpty()) {
            // the size is read on every pass because removal shrinks the list
            var i = 0
            while (i < showcaseIds.size) {
                val sid = showcaseIds[i]
                // On a match the index is not advanced, so the element that shifts into slot i is
                // tested next. This way adjacent duplicates are both removed.
                if (sid == showcaseId) {
                    showcaseIds.remove(showcaseId)
                    Logger.log("showcase_id"+showcaseIds)
                } else {
                    i++
                }
            }

            UserManager.codes = showcaseIds
            Logger.log("showcase_id2"+showcaseIds)
            val request = JsonObject()
            request.addProperty("showcase_id",showcaseId)
            val callback = ResponseCallback<JsonObject>(
                ApiClient.getUserService().removeShowcase(request)
            )
            callback.setListener(ShowcaseRemoveCallback())
            // The listener ignores every outcome, so a failed request leaves the local list
            // already changed.
            callback.reload()
        }
    }

    /**
     * Called after a login result, with the key given to goToLoginPage, or -1 when the extra is
     * missing. The default only logs.
     */
    open fun onLoginResult(keyLogin : Int){
        Logger.log("Success req code" + keyLogin)
    }

    /**
     * These hooks are called from onActivityResult for request codes 102, 103 and 104 once their
     * extras are non-null. The defaults do nothing.
     */
    open fun onCardSelected2(torsaVel: TorsaVel) {
    }

    open fun onEzeegiftsSelected(ezeegifts: ArrayList<GiftCardItem>, balanceEnough: Boolean) {}

    open fun onPromoCodeSelected(responseSelectedPromoCodes: PromoResponse) {

    }

    /**
     * Receives BaseEvent on the posting thread and ignores it.
     */
    @Subscribe
    fun eventBase(event: BaseEvent?) {
    }

    /**
     * Delivered on the main thread, where the dialog is built. Every registered BaseActivity2
     * receives the event, but only a resumed one shows the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forceLogout(event: LogoutEvent?) {
        showLoginDialog()
    }

    @Synchronized
    private fun showLoginDialog() {
        // loginDialogShown is a companion field. Once any activity shows the dialog, the others
        // skip it until it is dismissed.
        if (!loginDialogShown && resumed) {
            loginDialogShown = true
            val dialog = ForceLogoutDialog(this)
            // Dismissal is the only path that resets the flag and performs the logout navigation.
            dialog.setOnDismissListener { dialogInterface -> onLoginDialogDismissed(this, dialogInterface) }
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log("Success req code result " + requestCode + " , " + resultCode)
        // Besides RESULT_OK, a result code of 101 is also accepted and routed.
        if (resultCode != Activity.RESULT_OK && resultCode != 101) return
        if (requestCode == 101) {
            // Login results must carry extras, since !! throws if there are none.
            val extras = data!!.extras
            val keyLogin  = extras!!.getInt("ezbase.keylogin",-1)
            // The stored callback runs once and is reset to a no-op before onLoginResult, so a
            // later login result cannot run it again.
            loginSuccessCallback.invoke()
            loginSuccessCallback = {}
            onLoginResult(keyLogin)
        } else if (requestCode == 102 && data != null) {
            val extras = data.extras
            if (extras != null) {
                val card = extras.get("SelectCardV2Activity.torsavel") as TorsaVel?
                if (card != null) {
                    onCardSelected2(card)
                }
            }
        }else if (requestCode == 103 && data != null) {
            val extras = data.extras
            if (extras != null) {
                val ezeegifts = extras.get("ChooseSeltabexActiveActivity.SeltabexActive") as ArrayList<GiftCardItem>?
                val balanceEnough = extras.getBoolean("ChooseSeltabexActiveActivity.balance.is.enough")
                if (ezeegifts != null) {
                    onEzeegiftsSelected(ezeegifts,balanceEnough)
                }
            }
        }
        else if (requestCode == 104 && data != null) {
            val extras = data.extras
            if (extras != null) {
                val promoCode = extras.get("promocode") as PromoResponse?
                if (promoCode != null) {
                    onPromoCodeSelected(promoCode)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts the whole lifetime, not only while resumed, so events still arrive
        // while paused and the resumed check filters them.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button acts as back, and the super result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        Logger.log("onPause")
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // The stored name is sent on every resume, so returning to the screen counts as another
        // view.
        sendScreen(screenName)
        Logger.log("onResume")
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }

    // HELPER
    fun goToLoginPage(
        keyLogin: Int = -1,
        onLoginSuccess: () -> Unit = {}
    ) {
        // The callback is stored right after launching, and the result can only arrive later, so
        // it is in place by then. A second call before the result replaces the earlier callback.
        val intent = Intent(applicationContext, SignInActivity::class.java)
        intent.putExtra("ezbase.keylogin", keyLogin)
        startActivityForResult(intent, 101)
        loginSuccessCallback = onLoginSuccess
    }

    fun isActivityDestroyed(): Boolean {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isFinishing || isDestroyed
        } else isFinishing
    }

    /**
     * totalPrice must be non-null, since !! throws otherwise. The choice comes back as request
     * 103.
     */
    fun openSeltabexActive(totalPrice:Long?,keyLogin:Int){
        val intentToStart = ChooseSeltabexActiveActivity.createIntent(applicationContext,totalPrice!!,keyLogin)
        startActivityForResult(intentToStart, 103)
    }

    fun startPromoCodeActivity(productId:Long?,transactionNominal:Int,keyLogin:Long?,paymentMethod:String?,merchantName:String?){
        // keyLogin, paymentMethod and merchantName must be non-null, while productId may be null.
        // The result comes back as request 104.
        startActivityForResult(PromoCodeActivity.newIntent(applicationContext,productId,transactionNominal,keyLogin!!,paymentMethod!!,merchantName!!),104)
    }

    fun setScreenName(name: String?){
        screenName = name
    }

    fun sendScreen(name : String?) {
        if(!TextUtils.isEmpty(name)){
            Logger.log("sendScreen : " + name)
            val tracker = EzeelinkApplication.requireInstance().tracker
            tracker.setScreenName(name)
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }
    }
    /**
     * Each click helper sends an event with action Click and a label of Success, Cancel or Failed.
     * The Int overloads take a string resource id and use its text as the category.
     */
    fun sendSuccessClickEventGA(label: Int) {
        Logger.log("sendSuccessClickEventGA : " + getString(label))
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(getString(label))
                    .setAction("Click")
                    .setLabel("Success")
                    .build())
    }

    fun sendSuccessClickEventGA(category: String) {
        Logger.log("sendSuccessClickEventGA : " + category)
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction("Click")
                    .setLabel("Success")
                    .build())
    }

    fun sendCancelClickEventGA(label: Int) {
        Logger.log("sendCancelClickEventGA : " + getString(label))
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(getString(label))
                    .setAction("Click")
                    .setLabel("Cancel")
                    .build())
    }

    fun sendCancelClickEventGA(category: String) {
        Logger.log("sendCancelClickEventGA : " + category)
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction("Click")
                    .setLabel("Cancel")
                    .build())
    }

    fun sendFailedClickEventGA(label: Int) {
        Logger.log("sendFailedClickEventGA : " + getString(label))
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(getString(label))
                    .setAction("Click")
                    .setLabel("Failed")
                    .build())
    }

    fun sendFailedClickEventGA(category: String) {
        Logger.log("sendFailedClickEventGA : " + category)
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction("Click")
                    .setLabel("Failed")
                    .build())
    }

    /**
     * action and label may be null and are passed through unchanged.
     */
    fun sendCustomEvent(category : String, action : String?, label: String?) {
        Logger.log("sendCustomEvent : " + category)
        EzeelinkApplication.requireInstance()
            .tracker
            .send(
                HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .build())
    }

    /**
     * Every handler is empty, so the showcase removal is fire-and-forget.
     */
    class ShowcaseRemoveCallback:ResponseCallback.ResultListener<JsonObject>{
        override fun onSuccess(result: JsonObject?, message: String?, code: Int?) {

        }

        override fun onError(errorMessage: ErrorMessage) {

        }

        override fun onCanceled() {

        }

        override fun onStart() {

        }

    }
    companion object BaseActivityCompanion{
        /**
         * Shared by all BaseActivity2 instances, so a second force-logout dialog does not open in
         * another activity while one is showing.
         */
        private var loginDialogShown = false

        private fun onLoginDialogDismissed(activity: BaseActivity2, dialog: DialogInterface?) {
            // The guard is cleared first, so a later LogoutEvent can show a new dialog.
            loginDialogShown = false
            //clear all firebase token
            object : Thread() {
                override fun run() {
                    super.run()
                    try {
                        // deleteInstanceId is a blocking network call, so it runs on its own
                        // thread. An IOException is only printed.
                        FirebaseInstanceId.getInstance().deleteInstanceId()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
            }.start()
            val mainActIntent = Intent(activity.applicationContext, MainV2Activity::class.java)
            mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mainActIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // CLEAR_TASK together with NEW_TASK empties the current task. MainV2Activity becomes
            // its only activity, and back cannot return to the earlier screens.
            mainActIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mainActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(mainActIntent)
        }
    }
}
