/*
 * Fragment that lists pulsa or paket data products for the phone number typed in its host
 * PulsaPaketDataActivity and opens the payment screen for a chosen product. The type argument
 * picks the mode: PULSA_TYPE gives a two-column grid of buyable products, and any other value
 * gives a one-column list of payable products. Products load when the host posts a
 * ProductRefreshEvent over EventBus, which runs ProductLoadTask off the main thread and fills the
 * shared adapter. A payment screen that finishes with RESULT_OK closes the host activity.
 */
package pulsa.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import app.catalog.PpobManager
import app.catalog.UserManager
import app.di3.ProductRefreshEvent
import app.fragment.AppBaseFragment
import app.util2.Defaults
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ppob.homeppob.model.Provider
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataPaymentsActivity
import com.telvilor.main.ui.EditTextBackEvent
import com.telvilor.main.ui.customview.GridRecyclerView
import org.greenrobot.eventbus.Subscribe
import app.productlist2.ProductAdapter

class PulsaPaketDataFragment : AppBaseFragment(), ProductAdapter.ProductActionListener {

    /**
     * Set from the TYPE_KEY argument in onCreate; only PULSA_TYPE is tested, so PAKET_DATA_TYPE
     * and any other value behave alike.
     */
    private var productType: Int = PULSA_TYPE
    private var adapter: ProductAdapter? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2212 is the request code used for every payment screen launched from onPrimaryAction.
        if (resultCode == Activity.RESULT_OK && requestCode == 2212) {
            if (activity != null) activity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val argument: Bundle? = arguments
        if (argument != null) {
            productType = argument.getInt(TYPE_KEY, PULSA_TYPE)
        }
        // Receives the host's ProductRefreshEvent (refreshProduct) for the fragment's lifetime.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register in onCreate, so events stop once the fragment is
        // destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pulsa_paket_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ProductAdapter()
        adapter?.setListener(this)
        if (productType == PULSA_TYPE) {
            requireView().findViewById<GridRecyclerView>(R.id.historyList).layoutManager = GridLayoutManager(context, 2)
        } else {
            requireView().findViewById<GridRecyclerView>(R.id.historyList).layoutManager = GridLayoutManager(context, 1)
        }

        requireView().findViewById<GridRecyclerView>(R.id.historyList).setHasFixedSize(true)
        requireView().findViewById<GridRecyclerView>(R.id.historyList).adapter = adapter
    }

    override fun onPrimaryAction(product: Product?) {
        if (activity != null) {
            // The unchecked as cast throws ClassCastException if the host is any other activity;
            // the phone number is read from the host at click time.
            val pulsaActivity = activity as PulsaPaketDataActivity
            val phoneNumber = pulsaActivity.phoneNumber
            // A number shorter than Defaults.MIN_PHONE_NUMBER_LENGTH is rejected before any payment screen
            // opens, and the error is shown on the host's phone field.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber!!.length < Defaults.MIN_PHONE_NUMBER_LENGTH) {
                pulsaActivity.findViewById<EditTextBackEvent>(R.id.editTextPhone).error = "Nomor handphone tidak valid"
                pulsaActivity.findViewById<EditTextBackEvent>(R.id.editTextPhone).requestFocus()
                return
            } else {
                // A logged-out user does not get the payment screen here; the same launch is
                // handed to requireLogin as a lambda and the method returns.
                if (!UserManager.isLoggedIn) {
                    requireLogin { startActivityForResult(PulsaPaketDataPaymentsActivity.newIntent(EzeelinkApplication.getInstance(), product, phoneNumber), 2212) }
                    return
                }
                startActivityForResult(PulsaPaketDataPaymentsActivity.newIntent(EzeelinkApplication.getInstance(), product, phoneNumber), 2212)
            }
        }
        // Reached only when a logged-in user's payment screen was started here or no activity is
        // attached, since the other branches return; type 001 logs a pulsa purchase, type 004 a
        // paket data purchase, other types nothing.
        if (product != null) {
            if (product.isProductType001()) {
                logSuccessEvent(R.string.ga_beli_pulsa)
            } else if (product.isProductType004()) {
                logSuccessEvent(R.string.ga_beli_paket_data)
            }
        }
    }

    @Suppress("unused")
    @Subscribe
    fun refreshProduct(event: ProductRefreshEvent) {
        if (activity != null) {
            val pulsaActivity = activity as PulsaPaketDataActivity
            val phoneNumber = pulsaActivity.phoneNumber
            // The phone number is captured at event time and used in the empty-list message.
            ProductLoadTask(event.provider, phoneNumber, productType).execute()
        }
    }

    override fun onSecondaryAction(product: Product?) {
        logSuccessEvent(R.string.ga_paket_data_detail)
    }

    /**
     * Inner class, so it reaches the fragment's view and adapter; view is null once the fragment's
     * view is gone, and the ?. calls then skip those UI updates.
     */
    private inner class ProductLoadTask constructor(private val provider: Provider, private val phone: String?, private val type: Int?) : AsyncTask<Void, Void, ArrayList<Product>>() {

        @SuppressLint("SetTextI18n")
        override fun onPostExecute(products: ArrayList<Product>) {

            super.onPostExecute(products)
            if (view?.findViewById<ProgressBar>(R.id.progressBar) != null) {
                view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
            }

            adapter?.setProducts(products)
            // An empty result shows the empty layout, plays its animation and names the phone
            // number in the message; otherwise the layout is hidden.
            if (products.isEmpty()) {
                view?.findViewById<LinearLayout>(R.id.emptyLayout)?.visibility = View.VISIBLE
                view?.findViewById<LottieAnimationView>(R.id.emptyAnimation)?.playAnimation()
                view?.findViewById<TextView>(R.id.emptyMessage)?.text = "Produk untuk nomor " + phone + " belum tersedia"
            } else {
                view?.findViewById<LinearLayout>(R.id.emptyLayout)?.visibility = View.GONE
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()

            view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
            // Clears the list while loading so the previous products are not shown during the
            // load.
            adapter?.setProducts(ArrayList())
        }

        /**
         * Runs on a background thread; a null type or any type other than PULSA_TYPE loads payable
         * products, and PULSA_TYPE loads buyable ones.
         */
        override fun doInBackground(vararg voids: Void?): ArrayList<Product> = when {
            type == null || type != PULSA_TYPE -> PpobManager.getPayableProductsByProvider(provider)
            else -> PpobManager.getBuyableProductsByProvider(provider)
        }
    }

    companion object {

        private const val TYPE_KEY = "ppob.type"

        private const val PULSA_TYPE = 1

        private const val PAKET_DATA_TYPE = 2

        /**
         * Sets the screen name from a string resource and stores PAKET_DATA_TYPE under TYPE_KEY
         * for onCreate to read back.
         */
        fun newPaketDataInstance(): PulsaPaketDataFragment {
            val fragment = PulsaPaketDataFragment()
            val name = EzeelinkApplication.getInstance().getString(R.string.ga_buy_pulsa_paket_data)
            fragment.screenName = name
            val args = Bundle()
            args.putInt(TYPE_KEY, PAKET_DATA_TYPE)
            fragment.arguments = args
            return fragment
        }

        fun newPulsaInstance(): PulsaPaketDataFragment {
            val fragment = PulsaPaketDataFragment()
            val name = EzeelinkApplication.getInstance().getString(R.string.ga_buy_pulsa_pulsa)
            fragment.screenName = name
            val args = Bundle()
            args.putInt(TYPE_KEY, PULSA_TYPE)
            fragment.arguments = args
            return fragment
        }
    }
}
