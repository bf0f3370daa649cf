/*
 * Lists a promo's terms and conditions in a vertical list, from the promo detail in the fragment
 * arguments. newInstance serializes the detail under the key, and onCreate restores it.
 * onViewCreated then passes its terms to a new adapter on the list view.
 */
package app.dranoto.unused

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.fragment.AppBaseFragment
import app.link.LinkMovement
import com.telvilor.main.R
import com.telvilor.main.dranoto.adapter.TncAdapter
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.ui.BrowserActivity

/**
 * Lists the promo's terms and conditions from the serialized DranoToPromoDetail passed in the
 * arguments.
 */
class DranoToTncFragment : AppBaseFragment() {

    private var promoDetail: DranoToPromoDetail? = null

    private lateinit var dranotoTNCAdapter: TncAdapter


    companion object {
        /**
         * onCreate reads the detail back under this key; a detail stored under any other key is
         * not found.
         */
        private val argumentKey = "DranotoSAndQFragment.evoucherpromodetail"

        fun newInstance(dranoToPromoDetail: DranoToPromoDetail): DranoToTncFragment {
            val fragment = DranoToTncFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(argumentKey, dranoToPromoDetail)
            }
            return fragment
        }
    }

    // Not attached to any view in this fragment
    private val linkListener = object : LinkMovement.OnLinkClickListener {
        override fun onLinkClick(view: TextView?, link: String): Boolean {
            // Returning true marks the click as handled once the browser activity has been
            // started.
            startActivity(BrowserActivity.createIntent(requireContext(), link))
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are absent, the field stays null rather than throwing.
        promoDetail = arguments?.get(argumentKey) as DranoToPromoDetail?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_dranoto_t_and_c, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dranotoTNCAdapter = TncAdapter()
        // When the detail is null, the adapter receives null in place of a list.
        dranotoTNCAdapter.setItems(promoDetail?.tnc)
        requireView().findViewById<RecyclerView>(ViewIds.tnc_list).apply {
            // The list view's own dimensions do not change with the number of terms.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)

            adapter = dranotoTNCAdapter
        }
    }
}
