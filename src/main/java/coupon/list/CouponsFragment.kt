/*
 * Shows a merchant's coupons in a swipe-to-refresh list and opens a coupon's detail screen for
 * result. The TorsaVel passed through newInstance is read back in onCreate and reused for the
 * analytics screen name and for the detail intent. A coupon's successful detail result, a
 * pull-to-refresh and a RefreshCouponEvent all go through couponsCall?.reload(), and onDestroy
 * cancels that same call.
 */
package coupon.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.coupon.CouponAdapter
import app.di3.RefreshCouponEvent
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.network3.ResponseCallback
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.loyalty.coupon.activities.DetailCouponActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import voucher.Voucher

class CouponsFragment : AppBaseFragment(), CouponAdapter.OnCouponClickListener {

    /**
     * Read from arguments in onCreate; when the argument is missing it stays null and is passed on
     * as null to the detail intent.
     */
    private var torsaVel: TorsaVel? = null
    private lateinit var couponsAdapter: CouponAdapter
    /**
     * Shared by the refresh listener, onActivityResult, the event handler and onDestroy; every use
     * goes through a safe call, so nothing happens while it is null.
     */
    private var couponsCall: ResponseCallback<ArrayList<Voucher>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast yields null when the key is absent; a stored value of another type would throw
        // a ClassCastException here.
        torsaVel = arguments?.get(TORSAVEL_ARG_KEY) as TorsaVel?

        // Analytics.
        screenName = getString(R.string.ga_card_detail_coupon) + '/' + torsaVel?.merchantName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created only here, so the lateinit field must not be read before
        // onViewCreated runs.
        couponsAdapter = CouponAdapter()
        couponsAdapter.setOnCouponClickListener(this)

        requireView().findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        // The layout manager has to be set before the divider below, because the divider casts it
        // to LinearLayoutManager to read its orientation.
        requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager =
            LinearLayoutManager(requireView().findViewById<RecyclerView>(ViewIds.historyList).context)
        requireView().findViewById<RecyclerView>(ViewIds.historyList).adapter = couponsAdapter
        requireView().findViewById<RecyclerView>(ViewIds.historyList)
            .addItemDecoration(
                DividerItemDecoration(
                    requireView().findViewById<RecyclerView>(
                        ViewIds.historyList
                    ).context,
                    (requireView().findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation
                )
            )

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            .setColorSchemeResources(R.color.ez_blue)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            .setOnRefreshListener { couponsCall?.reload() }
    }

    override fun onCouponClick(coupon: Voucher?) {
        // A null coupon and a redeemed coupon get the same short toast and never open the detail
        // screen.
        if (coupon == null || coupon.isRedeemed) {
            Toast.makeText(
                EzeelinkApplication.getInstance(),
                "Coupon Expired",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // Started for result with REQUEST_CODE_COUPON_DETAIL so onActivityResult can tell this
            // return apart from other results.
            startActivityForResult(
                DetailCouponActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    torsaVel,
                    coupon
                ),
                REQUEST_CODE_COUPON_DETAIL
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for the detail request triggers a reload; a cancelled return leaves
        // the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_COUPON_DETAIL) {
            couponsCall?.reload()
        }
    }

    override fun onDestroy() {
        // Cancels the held call, if any, before the base class finishes destruction.
        couponsCall?.cancel()
        super.onDestroy()
    }

    /**
     * Runs on the main thread for each RefreshCouponEvent posted while this fragment is registered
     * with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCoupon(refreshCoupon: RefreshCouponEvent) {
        couponsCall?.reload()
    }

    companion object {

        private val TORSAVEL_ARG_KEY = "couponsfragment.torsavel"

        // Request code for detail coupon activity.
        val REQUEST_CODE_COUPON_DETAIL = 152

        /**
         * Creates new instance of [CouponsFragment].
         *
         * @return instance of [CouponsFragment].
         */
        fun newInstance(torsaVel: TorsaVel): CouponsFragment {
            val fragment = CouponsFragment()
            val arg = Bundle()
            // Stored as a Serializable under the same key that onCreate reads back, so the two
            // must stay in step.
            arg.putSerializable(TORSAVEL_ARG_KEY, torsaVel)
            fragment.arguments = arg
            return fragment
        }
    }
}
