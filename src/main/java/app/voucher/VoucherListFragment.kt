/*
 * Shows a card's vouchers in a list with swipe-to-refresh and opens a detail screen when a voucher
 * is tapped. The card comes in through the argument bundle filled by newInstance and is read back
 * in onCreate. The adapter reports taps through onVoucherClicked. A swipe, a posted
 * RefreshVoucherEvent and an OK result from the detail screen all lead to voucherLoader's reload,
 * and onDestroy cancels the loader.
 */
package app.voucher

import adapter.VoucherAdapter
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
import app.common.RefreshVoucherEvent
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.network3.ResponseCallback
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.loyalty.voucher.activities.DetailVouchersActivity
import voucher3.Voucher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VoucherListFragment : AppBaseFragment(), VoucherAdapter.OnVoucherClickListener {
    private var torsaVel: TorsaVel? = null
    private lateinit var vouchersAdapter: VoucherAdapter
    // Never assigned in this fragment, so reload and cancel are skipped while it stays null
    private var voucherLoader: ResponseCallback<ArrayList<Voucher>>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment was not built through newInstance, the lookup yields null and the cast
        // keeps it null. The screen name then ends in "null", because string concatenation prints
        // a null merchant name that way.
        torsaVel = arguments?.get(CARD_ARG_KEY) as TorsaVel?
        screenName = getString(R.string.ga_card_detail_voucher) + '/' + torsaVel?.merchantName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vouchers, container, false)
    }

    /** The @Subscribe methods (the voucher reloads) receive while started. */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        if (voucherLoader != null) voucherLoader!!.cancel()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vouchersAdapter = VoucherAdapter()
        vouchersAdapter.setListener(this)

        val historyList = requireView().findViewById<RecyclerView>(ViewIds.historyList)
        historyList.setHasFixedSize(true)
        val context = historyList.getContext()
        historyList.setLayoutManager(LinearLayoutManager(context))
        historyList.setAdapter(vouchersAdapter)
        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built with only a context.
        historyList.addItemDecoration(DividerItemDecoration(context, (historyList.layoutManager as LinearLayoutManager).orientation))

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setColorSchemeResources(R.color.ez_green)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener {
            // With no loader, the refresh indicator is switched off at once. Nothing else in this
            // fragment clears isRefreshing, so without this the pull gesture would leave it
            // spinning.
            if (voucherLoader != null) voucherLoader!!.reload()
            else requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
        }
    }

    override fun onVoucherClicked(voucher: Voucher?) {
        // A null voucher and a voucher whose isStatusThree() returns true both get the same
        // "Voucher Expired" toast; only other vouchers open the detail screen.
        if (voucher == null || voucher.isStatusThree()) {
            Toast.makeText(EzeelinkApplication.getInstance(), "Voucher Expired", Toast.LENGTH_SHORT).show()
        } else {
            // Started for a result with REQUEST_CODE, so that onActivityResult can reload the list
            // when the detail screen returns RESULT_OK.
            startActivityForResult(DetailVouchersActivity.createIntent(EzeelinkApplication.getInstance(), torsaVel, voucher), REQUEST_CODE)
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it. Events
     * arrive only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVoucher(refreshVoucher: RefreshVoucherEvent) {
        voucherLoader?.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both checks must pass: a cancelled detail screen, or another request routed to this
        // fragment, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            voucherLoader?.reload()
        }
    }

    companion object {
        /**
         * newInstance writes the card under this key and onCreate reads it back.
         */
        private val CARD_ARG_KEY = "vouchersfragment.torsavel"
        val REQUEST_CODE = 150

        fun newInstance(torsaVel: TorsaVel): VoucherListFragment {
            val fragment = VoucherListFragment()
            val args = Bundle()
            // putSerializable requires TorsaVel to be Serializable. Fragment arguments survive
            // re-creation, so onCreate can restore the card after a configuration change.
            args.putSerializable(CARD_ARG_KEY, torsaVel)
            fragment.arguments = args
            return fragment
        }
    }
}
