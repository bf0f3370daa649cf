/*
 * Shows the user's push notifications in a list with pull-to-refresh, and opens a detail screen
 * when one is tapped. onViewCreated builds the adapter and a single ResponseCallback. That
 * callback's listener switches the loading layout, progress bar, content, empty text and swipe
 * layout between states. The first load, pull-to-refresh and the error retry all call reload() on
 * that same callback. firstLoad decides whether a fetch shows the full loading layout or only the
 * thin progress bar. A tap marks the notification read, then walks an if/else chain of flags to
 * pick one activity; two of those are started for a result, and RESULT_OK from either finishes the
 * host activity.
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
import com.telvilor.main.branelia.activities.DetailTransferBraneliaBalanceActivity
import com.telvilor.main.branelia.activities.BraneliaHistoryTransaksiDetailActivity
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
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.gson.JsonObject
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import java.util.ArrayList

/**
 * Implements the adapter's click callback and registers itself as the adapter's listener in
 * onViewCreated, so every tapped row ends up in onNotificationClick.
 */
class NotificationFragment : AppBaseFragment(), NotificationAdapter.OnNotificationClickListener {
    /**
     * The one list request, built in onViewCreated and null before that. Keeping it lets
     * pull-to-refresh and the error layout's retry call reload() on the same call instead of
     * building a new one.
     */
    private var listRequest: ResponseCallback<ArrayList<PushNotification>>? = null
    private var adapter: NotificationAdapter? = null
    /**
     * Stays true until the first onSuccess; onError and onCanceled never clear it. So a first
     * fetch that failed and is retried still shows the full loading layout rather than the thin
     * bar.
     */
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments

        // With the instance retained, the fragment object and its fields survive a configuration
        // change, but onViewCreated runs again for the new view. It builds a new adapter and
        // request, and because firstLoad is already false, that refetch shows only the progress
        // bar.
        retainInstance = true
        screenName = getString(R.string.ga_notification)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notification_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tells the RecyclerView that changes to its items do not change its own size.
        view.findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        adapter = NotificationAdapter()
        (adapter as? NotificationAdapter)?.listener = this

        // The divider orientation comes from the RecyclerView's layout manager, so the layout must
        // give it a LinearLayoutManager; the non-null cast throws if the manager is missing or of
        // another type.
        view.findViewById<RecyclerView>(ViewIds.historyList).let {
            it.addItemDecoration(
                DividerItemDecoration(
                    activity,
                    (view.findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation
                )
            )
            it.adapter = adapter
        }

        // The query is built once by PushNotification.byGroupId with a fixed argument, and every
        // later reload reruns this same query.
        val call = ApiClient.getUserService().getNotificationHistory(PushNotification.byGroupId(12))
        listRequest = ResponseCallback(call)
        listRequest!!.setListener(object : ResponseCallback.ResultListener<ArrayList<PushNotification>> {
            // On the first fetch the content is hidden behind the full loading layout; on later
            // fetches only the thin bar appears over the existing content. Either way the empty
            // text is hidden, the refresh spinner stops and swiping is disabled, so another pull
            // cannot start while this one runs.
            override fun onStart() {
                if (firstLoad) {
                    this@NotificationFragment.view?.findViewById<View?>(ViewIds.loadingLayout)?.visibility = View.VISIBLE
                    this@NotificationFragment.view?.findViewById<SmoothProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
                    this@NotificationFragment.view?.findViewById<RelativeLayout?>(ViewIds.contentLayout)?.visibility = View.GONE
                } else {
                    this@NotificationFragment.view?.findViewById<SmoothProgressBar?>(ViewIds.progressBar)?.visibility = View.VISIBLE
                    this@NotificationFragment.view?.findViewById<View?>(ViewIds.loadingLayout)?.visibility = View.GONE
                }
                this@NotificationFragment.view?.findViewById<TextView?>(ViewIds.emptyText)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)?.isRefreshing  = false
                this@NotificationFragment.view?.findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)?.isEnabled = false
            }

            // Makes the content visible again but leaves swiping disabled from onStart, so after
            // an error the only way to fetch again is the retry action of the error layout.
            override fun onError(errorMessage: ErrorMessage) {
                this@NotificationFragment.view?.findViewById<SmoothProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<View?>(ViewIds.loadingLayout)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<RelativeLayout?>(ViewIds.contentLayout)?.visibility = View.VISIBLE
                this@NotificationFragment.view?.findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)?.isRefreshing = false

                // activity is null once the fragment is detached, and then nothing is shown. The
                // error layout is attached to the activity's content view, not this fragment's
                // view, and its retry lambda reloads the same request.
                activity?.let {
                    FullLayoutError.show(
                        it.findViewById<View>(android.R.id.content),
                        errorMessage
                    ) { listRequest?.reload() }
                        .showError()
                }
            }

            // Replaces the adapter's items with the whole result rather than appending. For
            // example, a result of size 0 shows the empty text and leaves the list with no rows.
            override fun onSuccess(
                result: ArrayList<PushNotification>,
                errorId: String,
                nextPage: Int?
            ) {
                this@NotificationFragment.view?.findViewById<SmoothProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<View?>(ViewIds.loadingLayout)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<RelativeLayout?>(ViewIds.contentLayout)?.visibility = View.VISIBLE
                this@NotificationFragment.view?.findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)?.isEnabled = true

                // From here on, onStart uses the thin progress bar instead of the full loading
                // layout.
                firstLoad = false

                this@NotificationFragment.view?.findViewById<TextView?>(ViewIds.emptyText)?.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE

                adapter?.items = result
            }

            // Hides both indicators and re-enables swiping but does not touch contentLayout. If
            // the first fetch is canceled, content therefore stays hidden as onStart left it.
            override fun onCanceled() {
                this@NotificationFragment.view?.findViewById<SmoothProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<View?>(ViewIds.loadingLayout)?.visibility = View.GONE
                this@NotificationFragment.view?.findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)?.isEnabled = true
            }
        })
        // The listener is attached before this first reload, so its onStart still sees firstLoad
        // as true.
        listRequest?.reload()

        // Each pull goes through reloadData, which clears the list before fetching.
        view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { reloadData() }
    }

    /**
     * Emptying the items first means stale rows are not shown during the refetch. Since swiping is
     * enabled only after onSuccess or onCanceled, a pull usually happens with firstLoad false, so
     * only the progress bar appears over an empty list.
     */
    private fun reloadData() {
        adapter?.items = java.util.ArrayList()
        listRequest?.reload()
    }

    /**
     * The read-marking request is sent first and not awaited, so the detail screen opens whatever
     * its outcome. The flag checks run top to bottom and the first true one wins, so a
     * notification with several flags set opens only the earliest matching screen.
     */
    override fun onNotificationClick(notif: PushNotification) {
        // Marks the notification as read; the response is ignored
        ResponseCallback<JsonObject>(ApiClient.getUserService().updateNotificationIsRead(
            PushNotification.byId(notif.getId())
        ), object : ResponseCallback.ResultListener<JsonObject> {
            override fun onError(errorMessage: ErrorMessage) {}

            override fun onStart() {}

            override fun onSuccess(result: JsonObject, errorId: String, nextPage: Int?) {}

            override fun onCanceled() {}
        }).reload()

        if (notif.isPpobPayment) {
            startActivity(
                TransactionDetailActivity.getIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId(), 0
                )
            )
        } else if (notif.isLoyalty) {
            startActivity(
                DetailLoyaltyTransactionActivity.createIntentById(
                    EzeelinkApplication.getInstance(), notif.getSessionId()
                )
            )
        } else if (notif.isVerification) {
            // Request code 173 is checked in onActivityResult; a RESULT_OK reply to it finishes
            // the host activity.
            startActivityForResult(
                VerificationPinV2Activity.Companion.createIntent(EzeelinkApplication.getInstance(), notif.getSessionId()),
                173
            )
        } else if (notif.isDranotoPayment) {
            // toLong() on a non-numeric session ID throws NumberFormatException, while a null ID
            // passes null on without throwing. The catch shows a toast, logs a failure event and
            // returns early, so the success event at the end is not logged.
            try {
                startActivity(
                    DranoToDetailActivity.createIntentById(
                        EzeelinkApplication.getInstance(), notif.getSessionId()?.toLong()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "ID Voucher Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isPromoDeals) {
            // Nothing in this branch converts the ID, so a NumberFormatException here can only
            // come from inside newIntentForDealsId; it is handled the same way as the other
            // branches.
            try {
                startActivity(
                    OutletPromoDetailActivity.newIntentForDealsId(
                        EzeelinkApplication.getInstance(), notif.getSessionId()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isPromoDranoto) {
            try {
                startActivity(
                    DranoToPromoDetailActivity.createIntent(
                        EzeelinkApplication.getInstance(), notif.getSessionId()?.toLong()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Promo Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isEzeepointNotification) {
            // The three card branches differ only in which createIntentTab factory they call, and
            // they share the same toast and failure handling.
            try {
                startActivity(
                    MyCardDetailActivity2.createIntentTab0(
                        EzeelinkApplication.getInstance(), notif.getSessionId()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isVoucherNotification) {
            try {
                startActivity(
                    MyCardDetailActivity2.createIntentTab1(
                        EzeelinkApplication.getInstance(), notif.getSessionId()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isCouponNotification) {
            try {
                startActivity(
                    MyCardDetailActivity2.createIntentTab2(
                        EzeelinkApplication.getInstance(), notif.getSessionId()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "Kartu Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }

        } else if (notif.isZaldeRo || notif.isCashbackEzTunai || notif.isPaymentEzTunai) {
            // it.toInt() runs only when sessionId is non-null. A NumberFormatException shows a
            // toast and logs a failure event.
            try {
                notif.getSessionId()?.let {
                    startActivity(
                        HistoryDetailBraneliaActivity.createDetailIntent(
                            EzeelinkApplication.getInstance(), it.toInt()
                        )
                    )
                }
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "ID Transaksi Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isTransferEzTunai) {
            // A null sessionId becomes 0. A non-numeric one throws, which shows a toast and logs
            // a failure event.
            try {
                startActivity(
                    DetailTransferBraneliaBalanceActivity.createIntent(
                        EzeelinkApplication.getInstance(), notif.getSessionId()?.toInt() ?: 0
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "ID Transaksi Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isBulkDranotoPayment) {
            // Ignores the session ID and passes null to the intent factory.
            startActivity(MainV2Activity.createDranotoRateIntent(EzeelinkApplication.getInstance(), null))
        } else if (notif.isPinOnAppEzTunai) {
            startActivity(
                PurchaseDetailBraneliaPINOnAppActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isGiftCard) {
            try {
                startActivity(
                    GiftCardDetailActivity.Companion.createIntent(
                        EzeelinkApplication.getInstance(), notif.getSessionId()?.toLong()
                    )
                )
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
                Toast.makeText(EzeelinkApplication.getInstance(), "ID SeltabexActive Tidak Valid", Toast.LENGTH_SHORT).show()
                logFailureEvent(R.string.ga_notification_detail)
                return
            }
        } else if (notif.isCashoutEzTunai) {
            startActivity(
                BraneliaPINonAppCashoutActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isGamePayment) {
            startActivity(
                LanmeRixHistoryActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isDranotoTransfer) {
            // This branch and the next call the same factory and differ only in the boolean
            // argument.
            startActivity(MainV2Activity.createPastIntent(EzeelinkApplication.getInstance(), true))
        } else if (notif.isDranotoTransferReceive) {
            startActivity(MainV2Activity.createPastIntent(EzeelinkApplication.getInstance(), false))
        } else if (notif.isVerificationRedeemEdc) {
            startActivity(
                VerificationPinRedeemEdcActivity.Companion.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isZaldeRo || notif.isTransferEzTunai || notif.isCashbackEzTunai || notif.isPaymentEzTunai) {
            startActivity(
                BraneliaHistoryTransaksiDetailActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isPinOnAppEzTunai) {
            startActivity(
                PurchaseDetailBraneliaPINOnAppActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isBraneliaPaymentEdc) {
            startActivity(
                BraneliaPINonAppPaymentActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isUpgradeEzTunai) {
            // Opens MainV2Activity with a plain intent that carries no extras or session ID.
            startActivity(Intent(EzeelinkApplication.getInstance(), MainV2Activity::class.java))
        } else if (notif.isUpgradeEzTunaiReject) {
            startActivity(
                BraneliaUpgradeRejectNotificationDetailActivity.Companion.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                )
            )
        } else if (notif.isBraneliaPaymentExpired) {
            // Request code 174 is checked in onActivityResult; a RESULT_OK reply to it finishes
            // the host activity.
            startActivityForResult(
                BraneliaPaymentExpiredActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    notif.getSessionId()
                ),
                174
            )
        }

        // This runs after every click that logged no failure event, including when no branch
        // matched.
        logSuccessEvent(R.string.ga_notification_detail)
    }

    /**
     * The host activity finishes only for RESULT_OK on request code 173 or 174; any other code or
     * result is ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                173 -> activity?.finish()
                174 -> activity?.finish()
            }
        }
    }

    companion object {
        /**
         * Gives the fragment an empty Bundle, so arguments is non-null when onCreate reads it.
         */
        fun create(): NotificationFragment {
            val fragment = NotificationFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
