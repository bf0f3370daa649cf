/*
 * Shows an outlet's promos and deals in a list and lets the user open, view or buy them. The
 * outlet arrives through the fragment arguments written by OutletPromoFragmentFactory.
 * onViewCreated builds one ResponseCallback for that outlet, and its listener toggles the swipe
 * refresh, progress bar, empty text and error layout; pull-to-refresh and the error retry reload
 * that same callback. PromoAdapter reports clicks back through the PromoListener methods. A
 * purchase first fetches promo detail, then routes either to a membership join flow or to payment,
 * and activities started with DranoToPromoDetailActivity.requestCode close the host activity when
 * they return RESULT_OK.
 */
package app.outlet.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di3.ViewIds
import app.dialog4.JoinMembershipDialog
import app.dialog6.PromoEcardDialog
import app.fragment.AppBaseFragment
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util.showDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.OutletPromoDetailActivity
import com.telvilor.main.outlet.adapter.PromoAdapter
import com.telvilor.main.ui.LayoutError
import com.google.android.material.snackbar.Snackbar
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import outlet.model.Outlet
import outlet.model.OutletItem
import outlet.model.OutletPromo
import outlet.model.Voucher

class OutletPromoFragment : AppBaseFragment(), PromoAdapter.PromoListener {
    /**
     * Kept as a field so reloadPromos and onDestroy act on the same request object; it stays null
     * when no outlet was passed, which turns every reload and cancel into a no-op.
     */
    private var promoLoader: ResponseCallback<ArrayList<OutletItem>>? = null

    private var outlet: Outlet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one newInstance writes; as? turns a missing argument or one of
        // another type into null instead of throwing.
        outlet = arguments?.get("OutlePromoFragment.outlet") as? Outlet
        screenName = getString(R.string.ga_brand_detail_promo) + "/" + outlet?.name
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_outle_promo, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a still-pending promo request once the fragment is destroyed.
        promoLoader?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val promoAdapter = PromoAdapter()
        promoAdapter.setListener(this)

        val historyListView = requireView().findViewById<RecyclerView>(ViewIds.historyList)
        historyListView.setHasFixedSize(true)
        historyListView.adapter = promoAdapter

        // The cast assumes the layout assigns a LinearLayoutManager to this RecyclerView; the
        // divider follows that manager's orientation.
        historyListView.addItemDecoration(DividerItemDecoration(historyListView.context,
                (historyListView.layoutManager as LinearLayoutManager).orientation))

        val outlet = this.outlet
        // Without an outlet no loader is created, so the reload below and every later refresh or
        // retry do nothing.
        if (outlet != null) {
            promoLoader = ResponseCallback(
                    ApiClient.getService().getDranoToPromoAndDeals(
                            OutletItem.queryByOutlet(outlet.nou)
                    ),
                    object : ResponseCallback.ResultListener<ArrayList<OutletItem>> {
                        override fun onError(errorMessage: ErrorMessage) {
                            getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                            val errorView = getView()?.findViewById<LayoutError>(ViewIds.layoutError)
                            errorView?.setText(errorMessage.toString())
                            // Retry goes through reloadPromos to the same promoLoader, so onStart
                            // runs again and hides this error layout.
                            errorView?.setListener { reloadPromos(this@OutletPromoFragment) }
                            errorView?.show()
                        }

                        // Each view is dereferenced with !!, so this expects the fragment's view
                        // to be attached when a load begins; pull-to-refresh is disabled until a
                        // success or cancel re-enables it.
                        override fun onStart() {
                            val swipeRefreshLayout = getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)!!
                            swipeRefreshLayout.isRefreshing = false
                            swipeRefreshLayout.isEnabled = false
                            getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)!!.visibility = View.VISIBLE
                            getView()?.findViewById<TextView>(ViewIds.emptyText)!!.visibility = View.GONE
                            getView()?.findViewById<LayoutError>(ViewIds.layoutError)!!.hide()
                        }

                        // Re-enables the refresh that onStart disabled and hands the list to the
                        // adapter; the empty text shows only for a zero-length result, e.g. an
                        // empty list makes emptyText VISIBLE.
                        override fun onSuccess(result: ArrayList<OutletItem>, errorId: String, integer: Int?) {
                            getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                            getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

                            promoAdapter.setPromos(result)
                            getView()?.findViewById<TextView>(ViewIds.emptyText)?.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
                        }

                        // Restores only the refresh switch and the progress bar; the error and
                        // empty views keep whatever state they had.
                        override fun onCanceled() {
                            getView()?.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                            getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                        }
                    }
            )
        }

        promoLoader?.reload()

        // Pull-to-refresh reloads the same request, and onStart at once clears the swipe spinner
        // by setting isRefreshing false, so the progress bar shows instead.
        view.findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { reloadPromos(this@OutletPromoFragment) }
    }

    override fun onDetailClick(voucher: Voucher?) {
        // A null voucher passes a null id to createIntent; the request code lets onActivityResult
        // close the host activity after RESULT_OK.
        startActivityForResult(DranoToPromoDetailActivity.createIntent(
                EzeelinkApplication.getInstance(), voucher?.id),
                DranoToPromoDetailActivity.requestCode
        )
    }

    override fun onImageClick(promo: OutletPromo?) {
        // A null promo is ignored.
        promo?.let { startActivity(OutletPromoDetailActivity.createIntent(EzeelinkApplication.getInstance(), it)) }
    }

    override fun onLocationClick(voucher: Voucher?) {
        // The comparison with false holds only for a non-null voucher whose flag is false; a null
        // voucher or an eligible one takes the purchase branch.
        if (voucher?.isPurchaseEligible == false) {
            // Without an attached activity there is no content view to anchor the snackbar, so the
            // click is dropped.
            val activity = activity ?: return

            val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "${voucher.purchaseDesc}", Snackbar.LENGTH_SHORT)
            snackbar.applyErrorStyle()
            snackbar.show()
        } else {
            val activity = this.activity ?: return
            // Buying runs only after the user confirms this dialog; the negative button just
            // closes it.
            activity.showDialog(message = "Apakah Anda yakin ingin membeli ${voucher?.name}?")
                    .setPositiveButton("Beli") {
                        // Shown by onStart and dismissed in each of onError, onSuccess and
                        // onCanceled.
                        val progressDialog = activity.createProgressDialog(message = "Mohon Tunggu")
                        ResponseCallback(
                                ApiClient.getService().getDranoToPromoDetail(voucher?.let { DranoToPromoDetail.createDranotoIdParams(it.id) }),
                                object : ResponseCallback.ResultListener<DranoToPromoDetail> {
                                    override fun onError(errorMessage: ErrorMessage) {
                                        progressDialog.dismiss()
                                        Toast.makeText(EzeelinkApplication.getInstance(), errorMessage.toString(), Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onStart() {
                                        progressDialog.show()
                                    }

                                    override fun onSuccess(result: DranoToPromoDetail, errorId: String, integer: Int?) {
                                        progressDialog.dismiss()
                                        // The join flow is taken only for a closed-loop promo
                                        // whose outlet is present and reports the user as not
                                        // joined; any other case, including a null outlet, goes to
                                        // payment.
                                        if (result.isClosedLoop && result.outlet?.isUserJoined == false) {
                                            val resultOutlet = result.outlet
                                            val fragmentActivity = this@OutletPromoFragment.activity
                                            // If either the outlet or the fragment's activity is
                                            // missing, joinDialog is null and nothing is shown.
                                            val joinDialog = if (resultOutlet != null && fragmentActivity != null) JoinMembershipDialog(fragmentActivity, resultOutlet) else null
                                            joinDialog?.setListener(object : JoinMembershipDialog.JoinConfirmListener {
                                                        override fun onConfirm() {
                                                            if (result.outlet?.isFreeEcard == true) {
                                                                // Card creation uses
                                                                // DranoToPromoProductOptionActivity.requestCode,
                                                                // which onActivityResult does not compare against.
                                                                startActivityForResult(
                                                                        CreateFreeECardActivity.createIntent(EzeelinkApplication.getInstance(), result.outlet?.defaultProgramEcard, true),
                                                                        DranoToPromoProductOptionActivity.requestCode)
                                                            } else {
                                                                this@OutletPromoFragment.activity?.let {
                                                                    PromoEcardDialog(it, result.outlet).show()
                                                                }
                                                            }
                                                        }
                                                    })?.show()
                                        } else {
                                            // Shares DranoToPromoDetailActivity.requestCode, so a
                                            // RESULT_OK from payment also finishes the host
                                            // activity; the analytics event is logged when payment
                                            // is launched, not when it completes.
                                            startActivityForResult(DranoToPaymentsActivity.createIntent(EzeelinkApplication.getInstance(), result),
                                                    DranoToPromoDetailActivity.requestCode)
                                            logSuccessEvent(R.string.ga_beli_promo)
                                        }
                                    }

                                    override fun onCanceled() {
                                        progressDialog.dismiss()
                                    }
                                }
                        ).reload()
                    }.setNegativeButton("Batal")
                    .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold; results for other request codes, or results that are not
        // RESULT_OK, leave the activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == DranoToPromoDetailActivity.requestCode) {
            activity?.finish()
        }
    }

    /**
     * Stores the outlet under the key onCreate reads; a fragment built with the plain constructor
     * has a null outlet and never loads promos.
     */
    class OutletPromoFragmentFactory {
        fun newInstance(outlet: Outlet): OutletPromoFragment {
            return OutletPromoFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("OutlePromoFragment.outlet", outlet)
                }
            }
        }
    }

    companion object {
        /**
         * Single shared instance, so callers write
         * OutletPromoFragment.factory.newInstance(outlet).
         */
        val factory = OutletPromoFragmentFactory()

        /**
         * Shared by the swipe-refresh and error-retry listeners; both reload the one callback
         * created in onViewCreated.
         */
        private fun reloadPromos(fragment: OutletPromoFragment) {
            fragment.promoLoader?.reload()
        }
    }
}
