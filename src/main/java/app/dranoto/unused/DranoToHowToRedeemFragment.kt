/*
 * Lists a promo's how-to-redeem steps in a vertical list, using the promo detail stored in the
 * fragment arguments. newInstance serializes the detail, and onCreate reads it back into a field.
 * onViewCreated then hands its steps to a fresh adapter attached to the list view.
 */
package app.dranoto.unused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import com.telvilor.main.R
import com.telvilor.main.dranoto.adapter.InfoAdapter
import com.telvilor.main.dranoto.model.DranoToPromoDetail

/**
 * Lists the promo's how-to-redeem steps from the serialized DranoToPromoDetail passed in the
 * arguments.
 */
class DranoToHowToRedeemFragment : AppBaseFragment() {


    /**
     * Assigned in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var dranotoHowToRedeemAdapter: InfoAdapter

    private var promoDetail: DranoToPromoDetail? = null

    companion object {
        private val argumentKey = "DranotoHowToRedeemFragment.evoucherpromodetail"

        fun newInstance(dranoToPromoDetail: DranoToPromoDetail): DranoToHowToRedeemFragment {
            val fragment = DranoToHowToRedeemFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(argumentKey, dranoToPromoDetail)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the arguments or the key are absent; the nullable cast then yields null
        // instead of throwing.
        promoDetail = arguments?.get(argumentKey) as DranoToPromoDetail?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_dranoto_how_to_redeem,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for each view creation, so a recreated view never reuses an
        // adapter bound to an earlier list.
        dranotoHowToRedeemAdapter = InfoAdapter()
        dranotoHowToRedeemAdapter.setItems(promoDetail?.howToRedeem)

        requireView().findViewById<RecyclerView>(ViewIds.history_list).apply {
            // The list view's own size does not depend on how many steps the adapter holds.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)

            adapter = dranotoHowToRedeemAdapter
        }
    }

}
