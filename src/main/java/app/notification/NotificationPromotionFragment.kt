/*
 * Shows the notifications fetched for one notification group and opens a detail screen chosen by
 * the type flags of a tapped row. onViewCreated builds the NotificationAdapter, registers the
 * fragment as its click listener, and wires one ResponseCallback whose listener switches the
 * loading, content, empty and error views. That same request object is reloaded on first display,
 * on swipe-to-refresh and from the error screen's retry. The initialLoad flag, shared by those
 * reloads, decides whether onStart shows the full-screen loading layout or only the thin progress
 * bar. onNotificationClick sends a mark-as-read call whose result is ignored, then launches the
 * screen of the first matching flag; only the verification branch waits for a result, handled in
 * onActivityResult.
 */
package app.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.notification.ui.NotificationAdapter
import app.notification2.PushNotification
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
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
import com.telvilor.main.model.ApiResponse2
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import retrofit2.Call
import java.util.ArrayList

/**
 * Lists promotion notifications; tapping one marks it as read and opens its detail screen.
 */
class NotificationPromotionFragment : AppBaseFragment(), NotificationAdapter.OnNotificationClickListener {
    /**
     * Null until onViewCreated runs; other classes can read it but only this fragment can replace
     * it.
     */
    var adapter: NotificationAdapter? = null
        private set
    /**
     * Kept so that refresh() and the error screen's retry can call reload() on the same history
     * call instead of building a new one.
     */
    var request: ResponseCallback<ArrayList<PushNotification>>? = null
        private set

    /**
     * Cleared only by onSuccess, so if the first load fails or is canceled, the next reload still
     * uses the full-screen loading layout.
     */
    private var initialLoad = true

    companion object Factory {
        /**
         * Attaches an empty Bundle as the fragment's arguments.
         */
        fun create(): NotificationPromotionFragment {
            val fragment = NotificationPromotionFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Keeps this instance across configuration changes, but onViewCreated still builds a new
        // adapter and request for every new view.
        retainInstance = true
        screenName = getString(R.string.ga_notification)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notification_promotion, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)

        adapter = NotificationAdapter()
        adapter!!.listener = this

        // The cast and the !! below require the layout to supply a LinearLayoutManager, because
        // none is set in code; a different manager throws ClassCastException and a missing one
        // throws a NullPointerException.
        val linearLayoutManager = requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager?
        val dividerItemDecoration = DividerItemDecoration(activity, linearLayoutManager!!.orientation)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(dividerItemDecoration)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter
        // Asks for the notification history filtered by group id 11 through
        // PushNotification.byGroupId.
        val call: Call<ApiResponse2<ArrayList<PushNotification>>> = ApiClient.getUserService().getNotificationHistory(
            PushNotification.byGroupId(11)
        )
        request = ResponseCallback(call)
        request!!.setListener(object : ResponseCallback.ResultListener<ArrayList<PushNotification>> {
            // Hides both loaders, shows the content and re-enables the swipe gesture that onStart
            // disabled. Clearing initialLoad makes later reloads show only the progress bar. An
            // empty result shows emptyText and still hands the empty list to the adapter.
            override fun onSuccess(result: ArrayList<PushNotification>, errorId: String, nextPage: Int?) {
                // getView() is null once the view is destroyed, so the safe calls skip UI updates
                // for a response that arrives late.
                getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

                getView()?.findViewById<View>(ViewIds.loadingLayout)?.visibility = View.GONE

                getView()?.findViewById<RelativeLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE
                getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                initialLoad = false
                getView()?.findViewById<TextView>(ViewIds.emptyText)?.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
                adapter?.items = result
            }

            // Hides the loaders and stops the refresh spinner, then covers the activity's content
            // root with FullLayoutError; its retry action reloads the same request.
            override fun onError(errorMessage: ErrorMessage) {
                getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

                getView()?.findViewById<View>(ViewIds.loadingLayout)?.visibility = View.GONE

                getView()?.findViewById<RelativeLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE

                getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
                activity?.let {
                    FullLayoutError.show(it.findViewById(android.R.id.content), errorMessage) {
                        request?.reload()
                    }.showError()
                }
            }


            // On the first load, for example, the content is hidden behind loadingLayout; on a
            // later reload the list stays visible and only the progress bar appears.
            override fun onStart() {
                if (initialLoad) {
                    getView()?.findViewById<View>(ViewIds.loadingLayout)?.visibility = View.VISIBLE
                    getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    getView()?.findViewById<RelativeLayout>(ViewIds.contentLayout)?.visibility = View.GONE
                } else {
                    getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                    getView()?.findViewById<View>(ViewIds.loadingLayout)?.visibility = View.GONE
                }
                getView()?.findViewById<TextView>(ViewIds.emptyText)?.visibility = View.GONE
                // Stopping the spinner and disabling the swipe keeps the user from starting a
                // second refresh while this request is in flight.
                getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
                getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = false
            }

            // Hides both loaders and restores the swipe gesture, but leaves content visibility and
            // initialLoad as they were.
            override fun onCanceled() {
                getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

                getView()?.findViewById<View>(ViewIds.loadingLayout)?.visibility = View.GONE

                getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
            }
        })
        // Starts the first load once the listener is attached.
        request?.reload()
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { refresh() }
    }

    /**
     * Marks the notification as read, then checks the type flags in the order written. The first
     * flag that is true picks the screen, and the session id is passed along as the key of the
     * detail to show.
     */
    override fun onNotificationClick(notification: PushNotification) {
        val call: Call<ApiResponse2<JsonObject>> = ApiClient.getUserService().updateNotificationIsRead(
            PushNotification.byId(notification.getId())
        )

        // Sent without being stored and with a callback that ignores every event, so navigation
        // never waits for it and a failure goes unnoticed.
        ResponseCallback(call, NoOpCallback()).reload()

        if (notification.isPpobPayment) {
            startActivity(TransactionDetailActivity.getIntent(EzeelinkApplication.getInstance(), notification.getSessionId(), 0))
        } else if (notification.isLoyalty) {
            startActivity(DetailLoyaltyTransactionActivity.createIntentById(EzeelinkApplication.getInstance(), notification.getSessionId()))
        } else if (notification.isVerification) {
            // Request code 173 is matched in onActivityResult, which only acts on this result.
            startActivityForResult(VerificationPinV2Activity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()), 173)
        } else if (notification.isDranotoPayment) {

            // toLong() throws NumberFormatException for a non-numeric session id such as "abc"; a
            // null id gives a null Long without throwing. On failure it shows a toast, logs a
            // failure event and returns before the success event is logged.
            try {
                startActivity(DranoToDetailActivity.createIntentById(EzeelinkApplication.getInstance(), notification.getSessionId()?.toLong()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "ID Voucher Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isPromoDeals) {


            // The session id is passed as a string here; the catch handles a NumberFormatException
            // raised while building or starting the intent, with the same toast, failure log and
            // early return.
            try {
                startActivity(OutletPromoDetailActivity.newIntentForDealsId(EzeelinkApplication.getInstance(), notification.getSessionId()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isPromoDranoto) {


            try {
                startActivity(DranoToPromoDetailActivity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()?.toLong()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isEzeepointNotification) {


            // The isEzeepointNotification, isVoucherNotification and isCouponNotification branches
            // open MyCardDetailActivity2 on tab 0, 1 and 2 respectively, each with the same error
            // handling.
            try {
                startActivity(MyCardDetailActivity2.createIntentTab0(EzeelinkApplication.getInstance(), notification.getSessionId()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isVoucherNotification) {
            try {
                startActivity(MyCardDetailActivity2.createIntentTab1(EzeelinkApplication.getInstance(), notification.getSessionId()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isCouponNotification) {
            try {
                startActivity(MyCardDetailActivity2.createIntentTab2(EzeelinkApplication.getInstance(), notification.getSessionId()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isZaldeRo || notification.isTransferEzTunai || notification.isCashbackEzTunai
            || notification.isPaymentEzTunai
        ) {
            // Four flags share this one history detail screen.
            startActivity(BraneliaHistoryDetailActivity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()))
        } else if (notification.isBulkDranotoPayment) {
            // Opens the main screen through createDranotoRateIntent with a null argument; no
            // session id is used.
            startActivity(MainV2Activity.createDranotoRateIntent(EzeelinkApplication.getInstance(), null))
        } else if (notification.isPinOnAppEzTunai) {
            startActivity(PurchaseDetailBraneliaPINOnAppActivity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()))
        } else if (notification.isGiftCard) {
            try {
                startActivity(GiftCardDetailActivity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()?.toLong()))
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "ID SeltabexActive Tidak Valid", Toast.LENGTH_SHORT).show()
                this@NotificationPromotionFragment.logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notification.isCashoutEzTunai) {
            startActivity(BraneliaPINonAppCashoutActivity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()))
        } else if (notification.isGamePayment) {
            startActivity(LanmeRixHistoryActivity.createIntent(EzeelinkApplication.getInstance(), notification.getSessionId()))
        } else if (notification.isDranotoTransfer) {
            // true here and false in the isDranotoTransferReceive branch is the only difference
            // between the two intents.
            startActivity(MainV2Activity.createPastIntent(EzeelinkApplication.getInstance(), true))
        } else if (notification.isDranotoTransferReceive) {
            startActivity(MainV2Activity.createPastIntent(EzeelinkApplication.getInstance(), false))
        }

        // Reached by every path except the caught exceptions, including when no flag matched and
        // nothing was launched.
        this@NotificationPromotionFragment.logSuccessEvent(R.string.ga_notification_detail)
    }

    /**
     * Only a RESULT_OK result for request code 173 does anything beyond the base class call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // a successful PIN verification closes the host screen
            if (requestCode == 173) {
                activity?.finish()
            }
        }
    }

    /**
     * Clears the list before reloading, so stale rows disappear at once. Because initialLoad is
     * normally false by now, onStart shows only the progress bar, not the full loader.
     */
    private fun refresh() {
        adapter?.items = ArrayList<PushNotification>()
        request?.reload()
    }

    /**
     * Used for the mark-as-read call, whose outcome the screen does not show.
     */
    class NoOpCallback : ResponseCallback.ResultListener<JsonObject> {
        override fun onSuccess(result: JsonObject, errorId: String, nextPage: Int?) = Unit
        override fun onError(errorMessage: ErrorMessage) = Unit
        override fun onStart() = Unit
        override fun onCanceled() = Unit
    }
}
