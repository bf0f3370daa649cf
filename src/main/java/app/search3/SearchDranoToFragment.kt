/*
 * Runs voucher searches on demand, shows the results in a paged list and handles a user's buy and
 * like actions on each result. A SearchEvent from EventBus clears the list, cancels any running
 * search and starts a page-0 request whose listener drives the progress bar, the error view and
 * the adapter. The shared searchRequest field links eventBase, the scroll listener that loads more
 * pages and onDestroyView, which cancels it. Events arrive only between onStart and onStop, and
 * the adapter exists only after onViewCreated. A purchase goes through a confirm dialog and a
 * detail fetch, then either a membership join flow or the payments screen.
 */
package app.search3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener
import app.di3.SearchEvent
import app.di3.ViewIds
import app.dialog4.JoinMembershipDialog
import app.dialog6.PromoEcardDialog
import app.fragment.AppBaseFragment
import app.logging.Logger
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.createProgressDialog
import app.util.showDialog
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.adapter.DranoToPromoAdapter
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.gson.JsonObject
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import outlet.model.Voucher

class SearchDranoToFragment : AppBaseFragment(),
    DranoToPromoAdapter.PromoClickListener {

    /**
     * Builds the fragment with an empty arguments Bundle; no search state is passed in, since
     * searches come only through SearchEvent.
     */
    companion object {
        fun create(): SearchDranoToFragment {
            val args = Bundle()
            val fragment = SearchDranoToFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The one live search, held so that a new event, the scroll listener and onDestroyView all act
     * on the same callback; it is replaced on each non-empty search.
     */
    private var searchRequest: ResponseCallback<ArrayList<Voucher>>? = null
    /**
     * Created in onViewCreated, so it is null before the view exists and every use goes through a
     * null-safe call.
     */
    private var adapter : DranoToPromoAdapter? =null


    /**
     * Clears and cancels before the keyword check, so an empty or null keyword works as a reset:
     * the list is emptied, any pending search stops and no request is sent.
     */
    @Subscribe
    fun eventBase(event: SearchEvent) {
        val filter = event.keyword
        val filterLocation = event.location

        adapter?.setPromos(ArrayList<Voucher>())

        searchRequest?.cancel()

        if (filter.isNullOrEmpty())
            return

        // The first request always asks for page 0 with the event's keyword and location.
        searchRequest = ResponseCallback(
            ApiClient.getUserService().searchEVouchers(Voucher.querySearch(filter,filterLocation,0))
        )
        // The listener is attached before reload(), so its callbacks are in place when the request
        // runs.
        searchRequest?.setListener(object : ResponseCallback.ResultListener<ArrayList<Voucher>>{
            override fun onError(errorMessage: ErrorMessage) {
                // A failed search hides the progress bar and shows the server's error in the
                // full-layout error view.
                requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE
                requireView().findViewById<FullLayoutError>(ViewIds.errorView).errorMessage = errorMessage
                requireView().findViewById<FullLayoutError>(ViewIds.errorView).showError()
            }

            override fun onStart() {
                // Hiding the error view here clears a previous search's error as soon as a new
                // request starts.
                requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                requireView().findViewById<FullLayoutError>(ViewIds.errorView).hide()
            }

            // These callbacks use requireView(). onDestroyView cancels the request, so they do not
            // run once the fragment's view is gone.
            override fun onSuccess(result: ArrayList<Voucher>, errorId: String, nextPage: Int?) {
                requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE

                // addPromos appends, so later pages add to page 0; the list is empty at the start
                // of each search because eventBase cleared it.
                adapter?.addPromos(result)
                // The check counts all items shown so far, not just this page: page 0 with 10
                // results and an empty page 1 gives 10, so the not-found error appears only when
                // nothing at all was found.
                if (adapter?.itemCount ?: 0 == 0) {
                    requireView().findViewById<FullLayoutError>(ViewIds.errorView)
                            .errorMessage = ErrorMessage.createCustomError("Hasil pencarian tidak ditemukan", 3)
                    requireView().findViewById<FullLayoutError>(ViewIds.errorView).showError()
                }

                // A non-zero page number means more results can be loaded
                if (nextPage != null && nextPage != 0) {
                    // Swaps the call on the same callback, so loadNext() from LoadMoreListener
                    // requests page `nextPage` with the same keyword and location.
                    searchRequest?.setCall(
                        ApiClient.getUserService().searchEVouchers(Voucher.querySearch(filter,filterLocation,nextPage))
                    )
                }
            }

            override fun onCanceled() {
                // Uses the nullable view, so a cancel that arrives when no view exists skips the
                // progress bar instead of throwing.
                view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

            }
        })
        searchRequest?.reload()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search_dranoto, container, false)
    }

    /** The @Subscribe search events are received while started. */
    override fun onStart() {
        super.onStart()
        // Pairs with the unregister in onStop; a search event sent while the fragment is stopped
        // is not received.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Cancels before super.onDestroyView(), while the view still exists, so the pending
        // search's view-based callbacks do not run afterwards.
        searchRequest?.cancel()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter is made each time the view is created, so results from an earlier view are
        // not kept.
        adapter = DranoToPromoAdapter()
        adapter?.setListener(this)

        // Every lookup of this list, including the casts, expects the layout to give it a
        // LinearLayoutManager; any other manager throws ClassCastException.
        requireView().findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter

        // The divider is added only when a context is available, using the layout manager's
        // orientation.
        context?.let { context ->
            requireView().findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(
                    DividerItemDecoration(context, (requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation)
            )
        }

        requireView().findViewById<RecyclerView>(ViewIds.historyList).addOnScrollListener(
                LoadMoreListener(requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager)
        )
    }

    /**
     * A promo that is not eligible for purchase shows its purchaseDesc as a toast and goes no
     * further.
     */
    override fun onPromoSelected(dranoToPromo: Voucher) {
        if (!dranoToPromo.isPurchaseEligible) {
            Toast.makeText(EzeelinkApplication.getInstance(), "${dranoToPromo.purchaseDesc}", Toast.LENGTH_SHORT).show()
            return
        }
        context?.let { context ->
            context.showDialog(
                    message = "Apakah Anda yakin ingin membeli ${dranoToPromo.name}?"
            )
                    .setPositiveButton("Beli") {
                        // The progress dialog is built on the confirm click, shown by onStart and
                        // dismissed in each of onError, onSuccess and onCanceled.
                        val dialog = context.createProgressDialog(message = "Mohon Tunggu")

                        // This detail request is not stored in a field, so onDestroyView does not
                        // cancel it; for that reason onSuccess checks isAdded before it uses the
                        // fragment.
                        ResponseCallback(
                                ApiClient.getUserService().getDranoToPromoDetail(DranoToPromoDetail.createDranotoIdParams(dranoToPromo.id)),
                                object : ResponseCallback.ResultListener<DranoToPromoDetail>{
                                    override fun onError(errorMessage: ErrorMessage) {
                                        dialog.dismiss()
                                        Toast.makeText(EzeelinkApplication.getInstance(), errorMessage.toString(), Toast.LENGTH_SHORT).show()
                                    }

                                    override fun onStart() {
                                        dialog.show()
                                    }

                                    override fun onSuccess(result: DranoToPromoDetail, errorId: String, nextPage: Int?) {
                                        dialog.dismiss()
                                        if (!isAdded) return

                                        // Closed-loop promos require joining the outlet's membership first
                                        if (result.isClosedLoop && result.outlet?.isUserJoined == false) {
                                            val outlet = result.outlet
                                            val activity = activity
                                            // Reads outlet and activity into locals so both are
                                            // null-checked once before the dialog is built.
                                            if (outlet == null || activity == null) return

                                            JoinMembershipDialog(activity = activity, membership = outlet)
                                                    ?.setListener(object : JoinMembershipDialog.JoinConfirmListener {
                                                        override fun onConfirm() {
                                                            val outlet = result.outlet
                                                            // After joining, an outlet with a free e-card opens
                                                            // the free e-card screen set to buy directly, and
                                                            // any other outlet shows the promo e-card dialog.
                                                            if (outlet?.isFreeEcard == true) {
                                                                // Uses DranoToPromoProductOptionActivity's request
                                                                // code for this result.
                                                                startActivityForResult(
                                                                        CreateFreeECardActivity.createIntent(
                                                                                context = EzeelinkApplication.getInstance(),
                                                                                promoCode = outlet.defaultProgramEcard,
                                                                                directlyBuy = true
                                                                        ),
                                                                        DranoToPromoProductOptionActivity.requestCode
                                                                )
                                                            } else {
                                                                // Qualified with the fragment name because this code
                                                                // runs inside the anonymous listener object.
                                                                this@SearchDranoToFragment.activity?.let { activity ->
                                                                    PromoEcardDialog(activity, outlet)
                                                                            .show()
                                                                }
                                                            }
                                                        }
                                                    })?.show()
                                        } else {
                                            // Uses DranoToPromoDetailActivity's request code, the
                                            // same as onPromoBuy.
                                            startActivityForResult(
                                                    DranoToPaymentsActivity.createIntent(EzeelinkApplication.getInstance(), result),
                                                    DranoToPromoDetailActivity.requestCode
                                            )
                                        }
                                    }

                                    override fun onCanceled() {
                                        dialog.dismiss()
                                    }
                                }
                        ).reload()
                    }
                    .setNegativeButton("Batal")
                    .show()
        }

    }

    /**
     * Opens the promo detail screen by the promo's id; the result comes back with the detail
     * activity's request code.
     */
    override fun onPromoBuy(dranoToPromo: Voucher) {
        startActivityForResult(
                DranoToPromoDetailActivity.createIntent(EzeelinkApplication.getInstance(), dranoToPromo.id),
                DranoToPromoDetailActivity.requestCode
        )
    }

    override fun onPromoLike(dranoToPromo: Voucher, view: LottieAnimationView) {

        // The dialog is null when there is no context, so every dialog call below is null-safe and
        // the request still runs.
        val dialog = context?.let {
            it.createProgressDialog(
                    message = "Mohon Tunggu"
            )
        }

        // Like the purchase detail request, this one is local and is not cancelled when the view
        // is destroyed.
        val request = ResponseCallback(
                ApiClient.getUserService().updateDranoToWishlist(Voucher.queryWishlist(dranoToPromo.id))
        )
        request.setListener(object : ResponseCallback.ResultListener<JsonObject>{
                    override fun onError(errorMessage: ErrorMessage) {
                        dialog?.dismiss()
                        Toast.makeText(EzeelinkApplication.getInstance(), errorMessage.toString(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onStart() {
                        dialog?.show()
                    }

                    override fun onSuccess(result: JsonObject, errorId: String, nextPage: Int?) {
                        dialog?.dismiss()

                        // The adapter toggles the like state and its animation view only after the
                        // server succeeds, so an error or a cancel leaves the like unchanged.
                        adapter?.togglePromo(dranoToPromo, view)
                    }

                    override fun onCanceled() {
                        dialog?.dismiss()
                    }
                })
        request.reload()
    }

    /**
     * Being an inner class, it reads the fragment's searchRequest at scroll time, so after a new
     * search it pages the new request rather than the one that existed when the listener was
     * added.
     */
    private inner class LoadMoreListener(layoutManager: RecyclerView.LayoutManager?) : EndlessScrollListener(layoutManager as LinearLayoutManager?) {

        /**
         * The page and totalItemsCount arguments are not used; the next page is the one set on
         * searchRequest from the server's nextPage.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            Logger.log("onLoadMore")
            // The comparison with true also covers a null searchRequest, as before any search, in
            // which case nothing loads.
            if (searchRequest?.hasNextPage() == true) {
                searchRequest?.loadNext()
            }

        }
    }
}
