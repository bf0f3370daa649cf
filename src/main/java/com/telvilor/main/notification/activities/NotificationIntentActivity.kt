/*
 * Opens the screen a tapped push notification points to, then closes itself. onCreate reads a
 * PushNotification from the launch intent's extras and asks the user service to mark it read. It
 * then tests the notification's type flags in a fixed order and starts the destination screen of
 * the first match, passing the notification's session id. Where the target needs a number, the id
 * is converted to Long or Int; text that will not parse shows a toast and sends a failed-click
 * event instead of opening a screen. Callers build the launch intent through newIntent so the
 * extra key matches.
 */
package com.telvilor.main.notification.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.VerificationPinV2Activity
import com.telvilor.main.dranoto.activities.DranoToDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.seltabex.activities.GiftCardDetailActivity
import com.telvilor.main.branelia.activities.DetailTransferBraneliaBalanceActivity
import com.telvilor.main.branelia.activities.BraneliaPINonAppCashoutActivity
import com.telvilor.main.branelia.activities.BraneliaPINonAppPaymentActivity
import com.telvilor.main.branelia.activities.BraneliaPaymentExpiredActivity
import com.telvilor.main.branelia.activities.BraneliaUpgradeRejectNotificationDetailActivity
import com.telvilor.main.branelia.activities.HistoryDetailBraneliaActivity
import com.telvilor.main.branelia.activities.PurchaseDetailBraneliaPINOnAppActivity
import com.telvilor.main.lanmerix.activities.LanmeRixHistoryActivity
import com.telvilor.main.loyalty.DetailLoyaltyTransactionActivity
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.loyalty.redeem.activities.VerificationPinRedeemEdcActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.google.gson.JsonObject
import logging.Logger
import app.network3.ResponseCallback
import app.network3.ApiClient
import app.notification2.PushNotification

class NotificationIntentActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        // Without extras there is nothing to route, so the activity shows a short toast and closes
        // before any network call is made.
        if (bundle == null) { Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show(); finish(); return }
        // The safe cast turns a missing extra, or one of another type, into null, which skips both
        // the read update and the routing and falls through to finish().
        val notif = bundle[EXTRA_NOTIF] as? PushNotification
        if (notif != null) {
            // mark the notification as read before opening its target screen
            ResponseCallback(ApiClient.getUserService().updateNotificationIsRead(PushNotification.byId(notif.getId())), object : ResponseCallback.ResultListener<JsonObject> {
                override fun onStart() {
                    Logger.log("star Update read")
                }

                // The success, error and cancel callbacks are empty, so the read update's outcome
                // never affects routing; the screen chosen below opens whatever the server
                // answers.
                override fun onSuccess(body: JsonObject, errorId: String, code: Int?) {

                }

                override fun onError(errorMessage: ErrorMessage) {

                }

                override fun onCanceled() {

                }

            }).reload()
            // Only the first matching flag opens a screen, so order matters. For example,
            // isPpobPayment is tested here before isZaldeRo further down.
            if (notif.isPpobPayment) startActivity(TransactionDetailActivity.getIntent(applicationContext, notif.getSessionId(), 0))
            else if (notif.isLoyalty) startActivity(DetailLoyaltyTransactionActivity.createIntentById(applicationContext, notif.getSessionId()))
            else if (notif.isVerification) startActivity(VerificationPinV2Activity.createIntent(applicationContext, notif.getSessionId()))
            else if (notif.isDranotoPayment) {
                try {
                    // getSessionId() may be null, which gives a null voucherId that is passed
                    // straight on; text that is not a whole number, such as "12a", makes toLong
                    // throw and lands in the catch below.
                    val voucherId = notif.getSessionId()?.toLong()
                    startActivity(DranoToDetailActivity.createIntentById(applicationContext, voucherId))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    // On a bad id no screen opens: the user sees a toast, a failed-click event is
                    // sent under the notification-detail screen name, and the activity still
                    // finishes afterwards.
                    Toast.makeText(applicationContext, "ID Voucher Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isPromoDeals) {
                try {
                    startActivity(OutletPromoDetailActivity.newIntentForDealsId(applicationContext, notif.getSessionId()))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isPromoDranoto) {
                try {
                    // Uses the same Long conversion as the voucher branch: null stays null, and
                    // non-numeric text throws into the catch.
                    startActivity(DranoToPromoDetailActivity.createIntent(applicationContext, notif.getSessionId()?.toLong()))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isEzeepointNotification) {
                try {
                    // Points, voucher and coupon notifications all open the same card detail
                    // screen and differ only in the tab factory used: tab 0 here, then tab 1 and
                    // tab 2 in the next two branches.
                    val intent = MyCardDetailActivity2.createIntentTab0(applicationContext, notif.getSessionId())
                    startActivity(intent)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isVoucherNotification) {
                try {
                    val intent = MyCardDetailActivity2.createIntentTab1(applicationContext, notif.getSessionId())
                    startActivity(intent)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isCouponNotification) {
                try {
                    val intent = MyCardDetailActivity2.createIntentTab2(applicationContext, notif.getSessionId())
                    startActivity(intent)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isZaldeRo || notif.isCashbackEzTunai || notif.isPaymentEzTunai) {
                // A null sessionId becomes 0. A non-numeric one throws from toInt, which shows a
                // toast and logs a failed-click event.
                try {
                    startActivity(HistoryDetailBraneliaActivity.createDetailIntent(applicationContext, notif.getSessionId()?.toInt() ?: 0))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "ID Transaksi Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isTransferEzTunai) {
                try {
                    // A null session id is sent as transfer id 0; for example "457" becomes 457,
                    // while "abc" ends in the catch.
                    startActivity(DetailTransferBraneliaBalanceActivity.createIntent(applicationContext, notif.getSessionId()?.toInt() ?: 0))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "ID Transaksi Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isBulkDranotoPayment) {
                // Opens the main screen's rate intent with a null argument, so the session id
                // plays no part for bulk payments.
                startActivity(MainV2Activity.createDranotoRateIntent(applicationContext, null))
            }
            else if (notif.isPinOnAppEzTunai) {
                startActivity(PurchaseDetailBraneliaPINOnAppActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isGiftCard) {
                try {
                    // Converts the session id to Long as the voucher branch does; a non-numeric id
                    // shows the toast below instead of opening the gift card.
                    val intent = GiftCardDetailActivity.createIntent(applicationContext, notif.getSessionId()?.toLong())
                    startActivity(intent)
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    Toast.makeText(applicationContext, "ID SeltabexActive Tidak Valid", Toast.LENGTH_SHORT).show()
                    sendFailedClickEventGA(R.string.ga_notification_detail)
                }
            }
            else if (notif.isCashoutEzTunai) {
                startActivity(BraneliaPINonAppCashoutActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isGamePayment) {
                startActivity(LanmeRixHistoryActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isDranotoTransfer) {
                // Sent transfers open the main screen with isGoToPast set to true, and received
                // ones (next branch) open it with false.
                startActivity(MainV2Activity.createPastIntent(applicationContext, isGoToPast = true))
            }
            else if (notif.isDranotoTransferReceive) {
                startActivity(MainV2Activity.createPastIntent(applicationContext, isGoToPast = false))
            }
            else if (notif.isVerificationRedeemEdc) {
                startActivity(VerificationPinRedeemEdcActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isPinOnAppEzTunai) {
                startActivity(PurchaseDetailBraneliaPINOnAppActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isCashoutEzTunai) {
                startActivity(BraneliaPINonAppCashoutActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isBraneliaPaymentEdc) {
                startActivity(BraneliaPINonAppPaymentActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isUpgradeEzTunai) {
                // Opens the main screen through a plain intent that carries no extras and no
                // session id.
                startActivity(Intent(this, MainV2Activity::class.java))
            }
            else if (notif.isUpgradeEzTunaiReject) {
                startActivity(BraneliaUpgradeRejectNotificationDetailActivity.createIntent(applicationContext, notif.getSessionId()))
            }
            else if (notif.isBraneliaPaymentExpired) {
                startActivity(BraneliaPaymentExpiredActivity.createIntent(applicationContext, notif.getSessionId()))
            }
        }
        // Runs on every path past the bundle check, including when no flag matched and no screen
        // was started, so this activity closes once dispatch is done.
        finish()
    }

    companion object {
        /**
         * Key shared by newIntent and the lookup in onCreate. Both must use this same constant.
         */
        private val EXTRA_NOTIF = "NotificationIntentActivity.notif"

        /**
         * Because EXTRA_NOTIF is private, this factory is how outside code builds an intent that
         * onCreate can route; PushNotification has to fit one of Intent.putExtra's overloads
         * (Parcelable or Serializable) for this to compile.
         */
        fun newIntent(context: Context, notif: PushNotification): Intent {
            val intent = Intent(context, NotificationIntentActivity::class.java)
            intent.putExtra(EXTRA_NOTIF, notif)
            return intent
        }
    }
}
