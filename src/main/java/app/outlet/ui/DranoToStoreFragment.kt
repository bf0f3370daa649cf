/*
 * Shows the stores attached to a voucher detail in a divided RecyclerView list, with an
 * empty-state label when there are none. create stores the detail in the arguments bundle as a
 * Serializable, and onCreate reads it back into voucher. onViewCreated then builds the
 * StoreAdapter, binds it to the list and fills it from voucher's stores. Tapping a store comes
 * back through the listener registered on the adapter and opens the store detail screen.
 */
package app.outlet.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fragment.AppBaseFragment
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.outlet.adapter.StoreAdapter
import outlet.model.Store

class DranoToStoreFragment : AppBaseFragment(), StoreAdapter.StoreListener {
    private var voucher: DranoToDetail? = null
    private var adapter: StoreAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the detail stored by create under ARG_VOUCHER; with no arguments voucher stays
        // null, and the adapter is later given null stores.
        voucher = arguments?.get(ARG_VOUCHER) as DranoToDetail?
    }

    companion object Factory {
        private const val ARG_VOUCHER = "StoreFragment.evoucherid"

        fun create(dranoToDetail: DranoToDetail): DranoToStoreFragment {
            val fragment = DranoToStoreFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_VOUCHER, dranoToDetail)
                }
            }

            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_store, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = StoreAdapter().apply {
            setListener(this@DranoToStoreFragment)
        }

        requireView().findViewById<RecyclerView>(R.id.historyList)?.setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.historyList)?.isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.historyList)?.adapter = adapter
        context?.let {
            // The divider follows the list's orientation, so the list's layout manager must be a
            // LinearLayoutManager or the cast throws.
            requireView().findViewById<RecyclerView>(R.id.historyList).addItemDecoration(DividerItemDecoration(
                    it,
                    (requireView().findViewById<RecyclerView>(R.id.historyList)?.layoutManager as LinearLayoutManager).orientation
            ))
        }

        adapter?.setStores(voucher?.stores)
        // The `!= false` test treats null like empty: with no voucher or null stores the label
        // shows, and with one store it is hidden.
        requireView().findViewById<TextView>(R.id.tv_store_empty).visibility = if (voucher?.stores?.isEmpty() != false) View.VISIBLE else View.GONE
    }

    override fun onStoreClick(store: Store) {
        startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))
    }

}
