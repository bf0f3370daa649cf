/*
 * Shows the user's notification history as a list loaded from the server, and opens a detail
 * screen when a notification is tapped. onCreate wires the adapter, attaches a result listener to
 * one reusable request and issues the first load. Swipe-to-refresh and the error layout's retry
 * button reload that same request. The listener uses the initialLoad flag to choose between a
 * full-screen loading view on the first load and a thin progress bar afterwards. A tap first
 * reports the notification as read, then picks a target screen from the notification's type flags.
 * On back, the caller receives the unread count and a refresh event is posted.
 */
package com.telvilor.main.notification.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.activities.v2.VerificationPinV2Activity
import com.telvilor.main.dranoto.activities.DranoToDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.seltabex.activities.GiftCardDetailActivity
import com.telvilor.main.branelia.activities.BraneliaHistoryDetailActivity
import com.telvilor.main.branelia.activities.BraneliaPINonAppCashoutActivity
import com.telvilor.main.branelia.activities.PurchaseDetailBraneliaPINOnAppActivity
import com.telvilor.main.lanmerix.activities.LanmeRixHistoryActivity
import com.telvilor.main.loyalty.DetailLoyaltyTransactionActivity
import com.telvilor.main.loyalty.card.activity.MyCardDetailActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.gson.JsonObject
import app.di3.NotifRefreshEvent
import app.di3.ViewIds
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.notification.ui.NotificationAdapter
import app.notification2.PushNotification
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class ListNotificationActivity : BaseActivity2(), NotificationAdapter.OnNotificationClickListener {
    /**
     * Kept so onDestroy can cancel it, and so the retry action and swipe refresh can reload the
     * same request; only this class can replace it.
     */
    var notificationCall: ResponseCallback<ArrayList<PushNotification>>? = null
        private set
    private var notificationAdapter: NotificationAdapter? = null
    /**
     * Stays true until the first successful response; onError never clears it, so a retry after a
     * failed first load still uses the full-screen loading view.
     */
    private var initialLoad = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_notification)
        setScreenName(getString(R.string.ga_notification))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        notificationAdapter = NotificationAdapter()
        notificationAdapter!!.listener = this
        findViewById<RecyclerView>(ViewIds.historyList).setAdapter(notificationAdapter)
        // The listener is attached in the next statement, before reload is first called further
        // down in onCreate.
        notificationCall = ResponseCallback(
            ApiClient.getUserService().getNotificationHistory(PushNotification.create()))
        notificationCall!!.setListener(object :
            ResponseCallback.ResultListener<ArrayList<PushNotification>> {
            override fun onStart() {
                // First load: the content stays hidden behind the loading view. Later loads keep
                // the old content visible and show only the thin progress bar.
                if (initialLoad) {
                    findViewById<View>(ViewIds.loadingView)
                        .visibility = View.VISIBLE
                    findViewById<SmoothProgressBar>(ViewIds.progressBar)
                        .visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.contentLayout)
                        .visibility = View.GONE
                } else {
                    findViewById<SmoothProgressBar>(ViewIds.progressBar)
                        .visibility = View.VISIBLE
                    findViewById<View>(ViewIds.loadingView)
                        .visibility = View.GONE
                }
                findViewById<TextView>(ViewIds.emptyText).visibility = View.GONE
                // Pull-to-refresh is stopped and then disabled for the duration of the request, so
                // another pull cannot start a second reload; onSuccess and onCanceled turn it back
                // on.
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = false
            }

            override fun onSuccess(
                result: ArrayList<PushNotification>,
                message: String,
                total: Int?
            ) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE
                findViewById<View>(ViewIds.loadingView).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.contentLayout).visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
                // From now on, loads show the progress bar instead of the full loading view.
                initialLoad = false
                // For example, an empty result shows the empty text, while a result of three
                // notifications hides it.
                findViewById<TextView>(ViewIds.emptyText).visibility =
                    if (result.isEmpty()) View.VISIBLE else View.GONE
                if (notificationAdapter != null) {
                    notificationAdapter!!.items = result
                }
            }

            override fun onCanceled() {
                // Unlike the other callbacks, this one null-checks every view before touching it;
                // cancellation is requested from onDestroy.
                if (findViewById<ProgressBar>(ViewIds.progressBar) != null) {
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                }
                if (findViewById<View>(ViewIds.loadingView) != null) {
                    findViewById<View>(ViewIds.loadingView).visibility = View.GONE
                }
                if (findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh) != null) {
                    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
                }
            }

            override fun onError(errorMessage: ErrorMessage) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE
                findViewById<View>(ViewIds.loadingView).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.contentLayout).visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
                // The retry action reloads the same request object, which still carries this
                // listener, so initialLoad again decides which loader appears.
                val errorLayout = FullLayoutError.show(
                    findViewById(android.R.id.content), errorMessage
                ) { notificationCall?.reload() }
                errorLayout.showError()
            }
        })
        notificationCall?.reload()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener {
            // The list is cleared before reloading, so old items are not shown while the refresh
            // runs.
            notificationAdapter?.items = ArrayList()
            notificationCall?.reload()
        }
    }

    /**
     * Cancels the pending history request when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (notificationCall != null) {
            notificationCall!!.cancel()
        }
    }

    /**
     * An if-else chain over the type flags where the first true flag wins, so a notification with
     * several flags set opens only the earliest matching screen. Each matched type ends by
     * recording a success click event. A type that matches nothing returns before that event. A
     * branch whose try block throws NumberFormatException shows a toast, records a failed click
     * event and returns instead.
     */
    override fun onNotificationClick(notif: PushNotification) {
        // Report the click to the server; the response is ignored.
        val updateCall: ResponseCallback<JsonObject> =
            ResponseCallback(ApiClient.getUserService()
                .updateNotificationIsRead(PushNotification.byId(notif.getId())),
                object : ResponseCallback.ResultListener<JsonObject> {
                    override fun onError(errorMessage: ErrorMessage) {
                    }

                    override fun onStart() {
                    }

                    override fun onSuccess(result: JsonObject, message: String, total: Int?) {
                    }

                    override fun onCanceled() {
                    }
                })
        // The read update goes out before any navigation, whether or not a branch below matches
        // the notification.
        updateCall.reload()
        if (notif.isPpobPayment) {
            startActivity(
                TransactionDetailActivity.getIntent(
                    applicationContext, notif.getSessionId(), 0))
        } else if (notif.isLoyalty) {
            startActivity(
                DetailLoyaltyTransactionActivity.createIntentById(
                    applicationContext, notif.getSessionId()))
        } else if (notif.isVerification) {
            // 173: request code of the PIN verification screen
            startActivityForResult(
                VerificationPinV2Activity.createIntent(
                    applicationContext, notif.getSessionId()),
                173)
        } else if (notif.isDranotoPayment) {
            try {
                // A null session id passes null, and a numeric one such as "42" becomes 42L. A
                // non-numeric one such as "4x" throws NumberFormatException, which is handled
                // below.
                val dranotoId = if (notif.getSessionId() != null) notif.getSessionId()!!.toLong() else null
                startActivity(DranoToDetailActivity.createIntentById(applicationContext, dranotoId))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "ID Voucher Tidak Valid", Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isPromoDeals) {
            try {
                // The try wraps the intent factory, so a NumberFormatException raised while
                // building the intent leads to the toast instead of navigation.
                startActivity(OutletPromoDetailActivity.newIntentForDealsId(applicationContext, notif.getSessionId())
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isPromoDranoto) {
            try {
                startActivity(
                    DranoToPromoDetailActivity.createIntent(applicationContext,
                        if (notif.getSessionId() != null) notif.getSessionId()!!.toLong() else null)
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isEzeepointNotification) {
            try {
                // The three card-related types use MyCardDetailActivity2's createIntentTab0,
                // createIntentTab1 and createIntentTab2 respectively, each with the same failure
                // handling.
                startActivity(MyCardDetailActivity2.createIntentTab0(applicationContext, notif.getSessionId()))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isVoucherNotification) {
            try {
                startActivity(
                    MyCardDetailActivity2.createIntentTab1(applicationContext, notif.getSessionId())
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isCouponNotification) {
            try {
                startActivity(
                    MyCardDetailActivity2.createIntentTab2(applicationContext, notif.getSessionId())
                )
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isZaldeRo || notif.isTransferEzTunai
            || notif.isCashbackEzTunai || notif.isPaymentEzTunai) {
            // Four different flags share this one history detail screen, keyed by the session id.
            startActivity(
                BraneliaHistoryDetailActivity.createIntent(applicationContext,
                    notif.getSessionId()
                )
            )
        } else if (notif.isBulkDranotoPayment) {
            // This type does not use the session id; it passes null.
            startActivity(MainV2Activity.createDranotoRateIntent(applicationContext, null))
        } else if (notif.isPinOnAppEzTunai) {
            startActivity(
                PurchaseDetailBraneliaPINOnAppActivity.createIntent(
                    applicationContext, notif.getSessionId()
                )
            )
        } else if (notif.isGiftCard) {
            try {
                // Parsed the same way as the earlier numeric id: null stays null, and non-numeric
                // text is handled by the catch.
                val giftCardId = if (notif.getSessionId() != null) notif.getSessionId()!!.toLong() else null
                startActivity(GiftCardDetailActivity.createIntent(applicationContext, giftCardId))
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, "ID SeltabexActive Tidak Valid",
                    Toast.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isCashoutEzTunai) {
            startActivity(BraneliaPINonAppCashoutActivity.createIntent(
                applicationContext, notif.getSessionId()
            )
            )
        } else if (notif.isGamePayment) {
            startActivity(
                LanmeRixHistoryActivity.createIntent(
                    applicationContext, notif.getSessionId()
                )
            )
        } else if (notif.isDranotoTransfer) {
            // Both transfer types open the same past view: true for isDranotoTransfer here, false
            // for isDranotoTransferReceive below.
            startActivity(
                MainV2Activity.createPastIntent(applicationContext, true)
            )
        } else if (notif.isDranotoTransferReceive) {
            startActivity(
                MainV2Activity.createPastIntent(applicationContext, false)
            )
        } else {
            // Unrecognised types do nothing and record no click event.
            return
        }
        // Reached only by a branch that started an activity without returning early.
        sendSuccessClickEventGA(R.string.ga_notification_detail)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK return from the PIN screen opened above with code 173 closes this list;
        // any other result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 173) {
            finish()
        }
    }

    override fun onBackPressed() {
        val result = Intent()
        // Returns the unread count left in the adapter, or 0 when there is no adapter. The result
        // has to be set before super.onBackPressed finishes the activity.
        result.putExtra("MainV2Activity.notif.count",
            notificationAdapter?.countUnread() ?: 0)
        setResult(RESULT_OK, result)
        // Also notifies any EventBus subscriber that the notification state may have changed.
        EventBus.getDefault().post(NotifRefreshEvent())
        super.onBackPressed()
    }

}
