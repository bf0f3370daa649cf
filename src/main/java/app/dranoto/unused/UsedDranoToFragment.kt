/*
 * Shows a paged list of DranoTo items fetched through getMyDranoToCaseTransfer for the date range
 * held in MainV2Activity.startDate and endDate. onViewCreated builds a VoucherAdapter and a
 * ResponseCallback pager whose first request asks for page 0. The pager's listener switches
 * between the placeholder, progress bar, content, empty text and error views, and appends each
 * page to the adapter. LoadMoreListener asks the pager for the next page while scrolling. A
 * DranoToRefreshEvent, posted here when the detail screen returns RESULT_OK, clears the list and
 * restarts from page 0.
 */
package app.dranoto.unused

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.DranoToDetailActivity
import com.telvilor.main.dranoto.adapter.VoucherAdapter
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.LayoutError
import app.di3.DranoToRefreshEvent
import app.di3.EndlessScrollListener
import app.di3.ViewIds
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import app.fragment.AppBaseFragment
import logging.Logger
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.catalog.UserManager

class UsedDranoToFragment : AppBaseFragment(), VoucherAdapter.VoucherClickListener {
    private var adapter: VoucherAdapter? = null

    /**
     * True until the first successful response; onStart uses it to choose a full placeholder over
     * the slim progress bar. onError leaves it true, so a retry after a failed first load still
     * shows the placeholder.
     */
    private var firstLoad = true
    /**
     * Null until onViewCreated runs. Its request is swapped through setCall, both to move to a
     * later page and to restart at page 0.
     */
    private var pager: ResponseCallback<ArrayList<DranoTo>>? = null

    companion object Factory {
        fun create(): UsedDranoToFragment {
            val fragment = UsedDranoToFragment()
            // An empty Bundle, because nothing here reads any arguments.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onVoucherClick(voucher: DranoTo?) {
        // Request code 200 is the one onActivityResult matches to decide on a refresh.
        startActivityForResult(
            DranoToDetailActivity
                .createIntent(EzeelinkApplication.getInstance(), voucher),
            200
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            200 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK return triggers a refresh; refreshUsedDranoto handles this
                    // event when it is subscribed.
                    EventBus.getDefault().post(DranoToRefreshEvent())
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments

        // The retained instance keeps firstLoad across configuration changes. onViewCreated still
        // builds a new adapter and pager each time.
        setRetainInstance(true)
        screenName = getString(R.string.ga_my_voucher_past)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_dranoto_used, container, false)

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any request still in flight. The safe call covers the case where the view was
        // never created and the pager is still null.
        pager?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Nothing is requested while logged out, and nothing happens before onViewCreated has
        // created the pager.
        if (UserManager.isLoggedIn()) {
            pager?.reload()
        }
    }

    /** The @Subscribe methods (reloads, filter refreshes, selection mode) receive while started. */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new adapter on every view creation starts empty until the next response arrives.
        adapter = VoucherAdapter(true)
        adapter?.setOnVoucherClickListener(this)

        //Init recyclerview
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.historyList)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        // The layout must supply a LinearLayoutManager: LoadMoreListener casts it with as, which
        // throws here for null or any other type.
        val layoutManager = recyclerView.layoutManager
        recyclerView.addOnScrollListener(LoadMoreListener(layoutManager))

        // The first request covers page 0 and uses the dates current at view creation.
        pager = ResponseCallback(
            ApiClient.getUserService().getMyDranoToCaseTransfer(
                DranoTo.createFilterParams(
                    MainV2Activity.startDate,
                    MainV2Activity.endDate,
                    0
                )
            ),
            object : ResponseCallback.ResultListener<ArrayList<DranoTo>> {
                // On the first load, the content is hidden behind the placeholder. On later loads,
                // the content stays visible with only the progress bar shown.
                override fun onStart() {
                    if (firstLoad) {
                        getView()?.findViewById<RelativeLayout>(ViewIds.contentLayout)?.visibility = View.GONE
                        getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                        getView()?.findViewById<View>(ViewIds.placeholder)?.visibility = View.VISIBLE
                    }
                    else {
                        getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                        getView()?.findViewById<View>(ViewIds.placeholder)?.visibility = View.GONE
                    }

                    getView()?.findViewById<TextView>(ViewIds.emptyText)?.visibility = View.GONE
                }

                override fun onSuccess(result: ArrayList<DranoTo>, errorId: String, integer: Int?) {
                    getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    getView()?.findViewById<View>(ViewIds.placeholder)?.visibility = View.GONE
                    getView()?.findViewById<RelativeLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE
                    firstLoad = false

                    Logger.log("onSuccess")

                    // Pages are appended, never replaced; only refreshUsedDranoto empties the
                    // list.
                    adapter?.addVouchers(result)

                    // A non-zero value points the pager at the next page
                    if (integer != null && integer != 0) {
                        pager?.setCall(ApiClient.getUserService().getMyDranoToCaseTransfer(
                            DranoTo.createFilterParams(
                                MainV2Activity.startDate,
                                MainV2Activity.endDate,
                                integer
                            )
                        ))
                    }

                    // The check uses the adapter's total count, not this page's size. An empty
                    // later page after earlier items keeps the empty text hidden.
                    getView()?.findViewById<TextView>(ViewIds.emptyText)?.visibility = if ((adapter?.itemCount
                            ?: 0) == 0) View.VISIBLE
                    else View.GONE
                }

                override fun onError(errorMessage: ErrorMessage) {
                    getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    getView()?.findViewById<View>(ViewIds.placeholder)?.visibility = View.GONE
                    getView()?.findViewById<RelativeLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE

                    getView()?.findViewById<LayoutError>(ViewIds.errorLayout)?.setText(errorMessage.toString())
                    // Retry reloads whatever call the pager currently holds.
                    getView()?.findViewById<LayoutError>(ViewIds.errorLayout)?.setListener { pager?.reload() }
                    getView()?.findViewById<LayoutError>(ViewIds.errorLayout)?.show()
                }

                // Content visibility is left untouched, so a load cancelled on the first load
                // leaves the content hidden.
                override fun onCanceled() {
                    getView()?.findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    getView()?.findViewById<View>(ViewIds.placeholder)?.visibility = View.GONE
                }
            }
        )
    }

    /**
     * The page and totalItemsCount arguments are ignored; the pager alone decides whether another
     * page exists.
     */
    private inner class LoadMoreListener(layoutManager: RecyclerView.LayoutManager?) : EndlessScrollListener(layoutManager as LinearLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            Logger.log("onLoadMore")
            // Comparing with true treats a null pager as having no next page.
            if (pager?.hasNextPage() == true) {
                pager?.loadNext()
            }
        }
    }

    /**
     * MAIN delivery runs this on the UI thread, which the adapter and view changes below require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUsedDranoto(event: DranoToRefreshEvent){
        // Clearing first keeps the reloaded page 0 from being appended after the old rows.
        adapter?.replaceVouchers(ArrayList())
        pager?.setCall(ApiClient.getUserService().getMyDranoToCaseTransfer(
            DranoTo.createFilterParams(
                MainV2Activity.startDate,
                MainV2Activity.endDate,
                0
            )
        ))
        pager?.reload()
    }

}
