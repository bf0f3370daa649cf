/*
 * Displays outlet search results in a list and opens store, brand or store-list screens when items
 * are tapped. Searches arrive as OutletSearchEvent on the default EventBus, which delivers them
 * only between onStart and onStop. Each event clears the list, cancels the previous pager and, for
 * a non-empty keyword, builds an ApiCallback for offset 0. Its callbacks toggle the progress bar,
 * append results, show a not-found error when the list stays empty, and queue the next page's call
 * when a non-zero offset comes back. The pager is shared by the event handler, the scroll listener
 * and onDestroy.
 */
package app.search3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener
import app.di3.OutletSearchEvent
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.network3.ApiCallback
import app.network3.ApiClient
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.ListStoreActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.ui.customview.FullLayoutError
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import outlet.model.Outlet
import outlet.model.Store
import search.OutletAdapter

/**
 * Shows outlet search results. A search starts when a OutletSearchEvent arrives through the EventBus
 * subscription below.
 */
class SearchMerchantFragment : AppBaseFragment(), OutletAdapter.OnOutletClickListener {

    /**
     * Created in onViewCreated, so it is null before the view exists and the calls on it are then
     * skipped.
     */
    private var adapter: OutletAdapter? = null
    /**
     * The one active search; each event replaces it, and the scroll listener and onDestroy act on
     * whichever instance is current.
     */
    private var pager: ApiCallback<ArrayList<Outlet>>? = null

    companion object {
        fun newInstance(): SearchMerchantFragment {
            return SearchMerchantFragment()
        }
    }


    override fun onStoreClick(store: Store) {
        startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))
    }

    override fun onOutletActionClick(outlet: Outlet) {
        startActivity(ListStoreActivity.createIntent(EzeelinkApplication.getInstance(), outlet))
        trackEvent("2131952056/" + outlet?.name)
    }

    override fun onOutletClick(outlet: Outlet) {
        startActivity(BrandDetailPageActivity.createIntent(EzeelinkApplication.getInstance(), outlet, null))
    }


    @Subscribe
    fun eventBase(event: OutletSearchEvent) {
        Logger.debug("eventBase")
        val keyword = event.keyword;
        val location = event.location;
        // The list is cleared before the keyword check, so an empty keyword leaves an empty list
        // and sends no request.
        adapter?.setOutlets(java.util.ArrayList())
        // Cancelling first keeps an earlier search from adding its results to the new list.
        pager?.cancel()

        if (keyword.isNullOrEmpty()) {
            return
        }
        // The first page uses offset 0, and `also` stores the instance in pager before the
        // callbacks are attached.
        ApiCallback<java.util.ArrayList<Outlet>>(ApiClient.getService().searchOutletStores(Outlet.querySearch(keyword, location, 0)))
                .also { pager = it }
                .onStart {
                    val fullLayoutError =
                            view?.findViewById<FullLayoutError>(ViewIds.errorView)
                    val loading =
                            requireView().findViewById<SmoothProgressBar>(ViewIds.progressBar)
                    loading.visibility = View.VISIBLE
                    fullLayoutError?.hide()
                }?.onFinish {
                    val progressBar = view?.findViewById<SmoothProgressBar>(ViewIds.progressBar)
                    progressBar?.visibility = View.GONE
                }?.onSuccess { arrayList, errorId, offset ->
                    adapter?.addOutlets(arrayList)
                    // The adapter was cleared for this search, so itemCount counts only its
                    // results; the not-found message shows only while every page so far returned
                    // nothing.
                    if ((adapter?.itemCount ?: 0) == 0) {
                        view?.findViewById<FullLayoutError>(ViewIds.errorView)?.errorMessage = ErrorMessage.createCustomError("Hasil pencarian tidak ditemukan", 3)
                        view?.findViewById<FullLayoutError>(ViewIds.errorView)?.showError()
                    }
                    // A non-zero offset means there is another page: queue its request
                    if (offset != null && offset != 0) {
                        // keyword and location are captured from this event, so the next page
                        // repeats the same query at the offset the server returned.
                        pager?.setCall(ApiClient.getService().searchOutletStores(Outlet.querySearch(keyword, location, offset)))
                    }
                }?.onFailure {
                    // A failure uses the same full-layout error view as an empty result.
                    view?.findViewById<FullLayoutError>(ViewIds.errorView)?.errorMessage = it
                    view?.findViewById<FullLayoutError>(ViewIds.errorView)?.showError()
                }
        pager?.execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_merchant, container, false)
    }

    /** The @Subscribe search events are received while started. */
    override fun onStart() {
        super.onStart()
        // Registration is paired with unregistering in onStop, so events posted while the fragment
        // is stopped do not reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the last search's pending work when the fragment is destroyed.
        pager?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is created for each view, so a recreated view starts with an empty list.
        adapter = OutletAdapter()
        adapter?.setClickListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(false)
        // The divider follows the orientation of the list's LinearLayoutManager.
        context?.let { context ->
            requireView().findViewById<RecyclerView>(ViewIds.historyList)
                    .addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context, (requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation))
        }
        requireView().findViewById<RecyclerView>(ViewIds.historyList).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).addOnScrollListener(object : EndlessScrollListener(requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager?) {
            override fun onLoadMore(currentPage: Int, totalItemCount: Int, view: RecyclerView) {
                Logger.debug("onLoadMore")
                // retry is called only while the pager reports loading; it acts on the call that
                // onSuccess may have replaced with the next-offset request.
                if (pager?.loading == true) {
                    pager?.retry()
                }
            }
        })
    }
}
