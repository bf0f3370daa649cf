/*
 * Shows a loyalty card's point balances in a list and lets the user start a point transfer by
 * tapping one of them. onCreate reads the card from the fragment arguments. onViewCreated builds a
 * single ApiCallback that fetches the card's points, seeds the adapter with the points the card
 * already holds, and sends the first request. The same pageLoader is run again by
 * swipe-to-refresh, by the error view's retry, by a successful transfer result and by a
 * RefreshPointEvent, and it is cancelled in onDestroy. Its start, finish, success and failure
 * hooks switch the progress bar, the refresh control and the error layout of the current view.
 */
package app.points

import app.points.adapters.PointsAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import logging.Logger
import app.network3.ApiClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointsFragment : app.fragment.AppBaseFragment(), PointsAdapter.OnPointClickListener {

    private var pointsAdapter : app.points.adapters.PointsAdapter? = null
    private var torsaVel : com.telvilor.main.loyalty.card.model.TorsaVel? = null
    /**
     * Assigned once in onViewCreated and null before that, so reloadPoints, onActivityResult and
     * refreshPoint do nothing until the view has been created.
     */
    private var pageLoader : app.network3.ApiCallback<java.util.ArrayList<com.telvilor.main.model.Point> >? = null

    private fun reloadPoints()
    {
        pageLoader?.execute()
    }

    override fun onPointClick(point: com.telvilor.main.model.Point?) {
        // CHECK PROFILING
        val profiling = app.catalog.AppProfilingManager2.getTransferPointProfiling()
        // A null profiling result lets the click through; only a profiling that is present but
        // inactive stops it.
        profiling?.let {
            if (!it.isActive) return
        }
        // Check Saldo is Empty
        point?.let {
            val balance = it.balance
            // A null balance counts as spendable. A zero or negative balance, such as 0 or -5,
            // shows the dialog and returns without starting a transfer.
            if (balance != null && balance.toLong() <= 0L) {
                context?.let {
                    activity?.let { host ->
                        app.util.showDialogStyleA(host, "Saldo tidak cukup", "Anda tidak mempunyai cukup saldo di dalam\nkartu ini untuk melakukan transaksi,\nmohon pilih kartu lain")
                    }?.setNegativeButton("Tutup")?.show()
                }
                return
            }
        }
        // Call Transfer
        val intent = if(torsaVel != null && point != null){
            com.telvilor.main.loyalty.point.PointsTransfer2Acitivity.createIntent(com.telvilor.main.EzeelinkApplication.getInstance(), point)
        } else null
        startActivityForResult(intent!!, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.log("onActivityResult")
        super.onActivityResult(requestCode, resultCode, data)
        // Only a screen started with REQUEST_CODE that finishes with RESULT_OK triggers a reload
        // of the balances.
        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE){
            pageLoader?.execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            torsaVel = get(CARD_ARG_KEY) as TorsaVel?
        }

        // The analytics screen name joins a string resource and the merchant name with a slash.
        screenName = "${getString(R.string.ga_card_detail_ezeepoints)}/${torsaVel?.merchantName}"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_points2, container, false)
    }

    /** The @Subscribe methods (the points refresh a push posts) receive while started. */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        Logger.log("onDestroy")
        // Stops any request that is still running when the fragment is destroyed.
        pageLoader?.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request is built for the card number read in onCreate. Every hook looks up its views
        // through getView with safe calls, so a hook that fires when no view exists changes
        // nothing.
        pageLoader = app.network3.ApiCallback(ApiClient.getLoyaltyApi().getPoints(com.telvilor.main.model.Point.requestPoint(torsaVel?.cardNumber)))
            .onStart {
                getView()?.findViewById<
                        com.telvilor.main.ui.LayoutError?>(app.di3.ViewIds.layoutError)?.hide()
                // Hides the swipe spinner and blocks pulling, so the SmoothProgressBar is the only
                // busy indicator while a request runs.
                getView()?.findViewById<SwipeRefreshLayout?>(app.di3.ViewIds.swipeRefresh)?.isRefreshing = false
                getView()?.findViewById<SwipeRefreshLayout?>(app.di3.ViewIds.swipeRefresh)?.isEnabled = false
                getView()?.findViewById<SmoothProgressBar?>(app.di3.ViewIds.progressBar)?.visibility = View.VISIBLE
            }
            .onFinish {
                getView()?.findViewById<SmoothProgressBar?>(app.di3.ViewIds.progressBar)?.visibility = View.GONE
                // Pull-to-refresh is enabled again once a request ends, whether it succeeded or
                // failed.
                getView()?.findViewById<SwipeRefreshLayout?>(app.di3.ViewIds.swipeRefresh)?.isEnabled = true
            }
            .onSuccess  { points, _, _ ->
                pointsAdapter?.setPoints(points)
            }
            .onFailure  {
                getView()?.findViewById<SwipeRefreshLayout?>(app.di3.ViewIds.swipeRefresh)?.isRefreshing = false
                // The failure's toString becomes the error text, and the retry listener runs the
                // same pageLoader again.
                getView()?.findViewById<com.telvilor.main.ui.LayoutError?>(app.di3.ViewIds.layoutError)?.setText(it.toString())
                getView()?.findViewById<com.telvilor.main.ui.LayoutError?>(app.di3.ViewIds.layoutError)?.setListener { reloadPoints() }
                getView()?.findViewById<com.telvilor.main.ui.LayoutError?>(app.di3.ViewIds.layoutError)?.show()
            }

        // The first fetch is sent here. Until it succeeds, the adapter below shows the points the
        // card already holds, and the fetched list then replaces them.
        pageLoader?.execute()

        pointsAdapter = PointsAdapter().apply {
            setPoints(torsaVel?.points)
            setListener(this@PointsFragment)
        }
        view.findViewById<RecyclerView>(app.di3.ViewIds.historyList).run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PointsFragment.context)
            adapter = pointsAdapter
            // The divider follows the layout manager's orientation, which is vertical by default
            // for LinearLayoutManager.
            addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(context, (getLayoutManager() as LinearLayoutManager).orientation))
        }

        view.findViewById<SwipeRefreshLayout>(app.di3.ViewIds.swipeRefresh).setColorSchemeResources(R.color.ez_red)
        view.findViewById<SwipeRefreshLayout>(app.di3.ViewIds.swipeRefresh).setOnRefreshListener { reloadPoints() }
    }

    /**
     * Delivered on the main thread, so the reload starts from the UI thread whatever thread posted
     * the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPoint(refreshPoint: app.di3.RefreshPointEvent) {
        Logger.log("refresh point")
        pageLoader?.execute()
    }

    companion object {
        /**
         * The card is stored as Serializable under this key by newInstance and read back in
         * onCreate. Without arguments torsaVel stays null, and the screen name ends in "null".
         */
        private const val CARD_ARG_KEY = "pointsfragment.torsavel"
        /**
         * Matches the transfer screen's result in onActivityResult. requestCode() exposes it to
         * callers outside the class.
         */
        private const val REQUEST_CODE = 135

        fun requestCode() : Int = REQUEST_CODE

        /**
         * Creates a new instance of this fragment for the given card.
         */
        fun newInstance(torsaVel: com.telvilor.main.loyalty.card.model.TorsaVel) : PointsFragment {
            val fragment = PointsFragment()

            val args = android.os.Bundle()
            args.putSerializable(CARD_ARG_KEY, torsaVel)
            fragment.arguments = args

            return fragment
        }
    }
}
