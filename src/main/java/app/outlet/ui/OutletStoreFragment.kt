/*
 * Lists an outlet's stores fetched from the API, with pull-to-refresh, a progress bar, an empty
 * label and a retry layout on failure. One ApiCallback, ezCall, is built in onViewCreated with
 * start, success and failure handlers that update the views. Its call is set by the permission and
 * location check before the first execute. The swipe refresh and the retry button re-run that same
 * callback. Tapping a store opens the store detail screen through the adapter's listener.
 */
package app.outlet.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fragment.AppBaseFragment
import app.network3.ApiCallback
import app.network3.ApiClient
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.outlet.adapter.StoreAdapter
import com.telvilor.main.ui.LayoutError
import location.LocationHelper
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import outlet.model.Outlet
import outlet.model.Store

class OutletStoreFragment : AppBaseFragment(), StoreAdapter.StoreListener {

    private var outlet: Outlet? = null
    private var adapter: StoreAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or mistyped argument leaves outlet null, and the queries below then receive
        // null.
        outlet = arguments?.get(argOutletKey) as? Outlet
        screenName = "${getString(R.string.ga_brand_detail_store)}/${outlet?.name}"
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_outlet_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = StoreAdapter().apply {
            setListener(this@OutletStoreFragment)
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The divider direction comes from the layout manager, which must be a LinearLayoutManager
        // or the cast throws.
        val decoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, (requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager).orientation)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(decoration)

        val ezCall = ApiCallback<ArrayList<Store>>()
        // The handlers look views up through getView()?., so a response that arrives when the
        // fragment has no view changes nothing.
        ezCall.onStart {
            getView()?.findViewById<TextView>(R.id.tv_store_empty)?.visibility = View.GONE
            // While a request runs, the refresh spinner is cleared and the swipe gesture is
            // disabled. Only the progress bar then shows loading, and no second refresh can start
            // by swipe.
            getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
            getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isEnabled = false
            getView()?.findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        }.onFinish {

        }.onSuccess { arrayList, errorId, recordCount ->
            getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isEnabled = true
            getView()?.findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.GONE
            // Zero stores shows the empty label; three stores hides it and fills the adapter.
            getView()?.findViewById<TextView>(R.id.tv_store_empty)?.visibility = if (arrayList.isEmpty()) View.VISIBLE else View.GONE
            adapter?.setStores(arrayList)
        }.onFailure {
            // After a failure the swipe stays disabled, so a new attempt can only come from the
            // error layout.
            getView()?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isEnabled = false
            getView()?.findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.GONE
            getView()?.findViewById<LayoutError>(R.id.layoutError)?.setText(it.toString())
            getView()?.findViewById<LayoutError>(R.id.layoutError)?.setListener(object : LayoutError.OnRetryListener {
                override fun onRetry() {
                    // Retry re-executes the same ezCall with the call that was set last.
                    ezCall.execute()
                }
            })
            getView()?.findViewById<LayoutError>(R.id.layoutError)?.show()

        }


        // Nothing is requested if the fragment is not attached to an activity.
        activity?.let {
            val permission1 = Manifest.permission.ACCESS_FINE_LOCATION
            val permission2 = Manifest.permission.ACCESS_COARSE_LOCATION

            // With both location permissions the request includes the last known location
            if (ContextCompat.checkSelfPermission(it, permission1) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(it, permission2) == PackageManager.PERMISSION_GRANTED) {

                // The request waits for the last location. If the location task fails, the query
                // is built from the whole outlet instead.
                LocationHelper.getFusedLocationProviderClient(it).lastLocation.addOnSuccessListener { location ->
                    ezCall.call = ApiClient.getService().getStoreByOutletList(Store.queryByOutletNou(outlet?.nou, location))
                    ezCall.execute()
                }.addOnFailureListener {
                    ezCall.call = ApiClient.getService().getStoreByOutletList(Store.queryByOutlet(outlet))
                    ezCall.execute()
                }
            } else {
                // Without both permissions, the query is built from the outlet alone.
                ezCall.call = ApiClient.getService().getStoreByOutletList(Store.queryByOutlet(outlet))
                ezCall.execute()
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            ezCall.execute()
        }

    }

    override fun onStoreClick(store: Store) {
        // The application instance, not the activity, is passed as context for the intent.
        startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))
    }

    companion object Factory {
        private val argOutletKey = "OutletStoreFragment.outlet"
        fun create(outlet: Outlet): OutletStoreFragment {
            val fragment = OutletStoreFragment()
            val args = Bundle()
            args.putSerializable(argOutletKey, outlet)
            fragment.arguments = args
            return fragment
        }

    }

}
