/*
 * Shows the payment choices for one promo detail and starts the matching confirmation screen. The
 * detail arrives as a serializable extra that createIntent writes and onCreate hands to the Koin
 * view model. View-model LiveData then drives the picker buttons, loading state, redeem permission
 * and error view. onCreate shows or hides each payment row from the detail's flags. Clicks go
 * through onClick, or through the adapter callback for listed methods. Every confirmation is
 * started with DranoToPromoDetailActivity.requestCode, so onActivityResult can pass a confirmed
 * purchase back to the caller and close this screen.
 */
package com.telvilor.main.dranoto.activities

import adapter.PaymentAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.ui.EzNumberPicker
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.databinding.EzeepasarBinding
import app.outlet.dialog.ChooseStoreDialog
import app.di3.VoucherReloadEvent
import giftcard.data.GiftCardItem
import app.network2.ErrorMessage2
import org.greenrobot.eventbus.EventBus
import outlet.model.Store
import app.catalog.UserManager2
import app.util.applyErrorStyle
import app.util.showDialogStyleA
import app.dranoto.viewmodel.PromoPaymentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Lets the buyer pick a quantity, an optional store and a payment route for one dranoTo promo.
 * The routes are points redeem, branelia, seltabex or a listed payment method. Each route opens
 * its own confirmation screen, always with DranoToPromoDetailActivity.requestCode.
 */
class ChooseDranoToPaymentActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Mirrors pointsFeeSource. It starts false, so redeem taps are ignored until the observer
     * delivers true. Only an explicit false blocks redeem, because the guard in onClick compares
     * with false and a null value gets through.
     */
    private var redeemAllowed: Boolean? = false

    /**
     * Stays null unless the promo allows cash payment. Every later isNullOrEmpty check treats a
     * null adapter as empty and keeps the method list hidden.
     */
    private var adapter: PaymentAdapter? = null
    /**
     * Assigned in onCreate before any observer, listener or binding can read it, so it must stay
     * the first use of the view model.
     */
    private lateinit var vm: PromoPaymentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_dranoto_payment)
        setScreenName(getString(R.string.ga_pembayaran))

        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // The extra key must match the one written in createIntent. Otherwise the view model
        // receives null and promoDetail is null throughout.
        vm = getViewModel { parametersOf(intent.getSerializableExtra("ChooseDranoToPaymentActivity.evoucherpromodetail")) }

        // The activity is the lifecycle owner for these observers, so updates arrive only while
        // the screen is started and stop after destroy.
        vm.apply {
            getMediatorBalanceVisible().observe(this@ChooseDranoToPaymentActivity, Observer {
                setPickerButtonEnabled(it)
            })

            loading.observe(this@ChooseDranoToPaymentActivity, Observer {
                showLoading(it)
            })

            pointsFeeSource.observe(this@ChooseDranoToPaymentActivity, Observer {
                redeemAllowed = it
            })

            // Any emitted error hides the content and shows the retry text. The retry click calls
            // fetchPoints again.
            pointsFeeLiveData.observe(this@ChooseDranoToPaymentActivity, Observer {
                showError(it)
            })
        }

        // The binding gets the same view model and this activity as click handler, so layout
        // expressions and onClick share one state.
        val binding: EzeepasarBinding = DataBindingUtil.setContentView(this, R.layout.activity_choose_dranoto_payment)
        binding.apply {
            viewModel = this@ChooseDranoToPaymentActivity.vm
            clickHandler = this@ChooseDranoToPaymentActivity
        }

        // Restores view-model state from the same extras bundle that carries the promo detail. It
        // runs before the picker limits are read.
        intent.extras?.let {
            vm.restoreState(it)
        }

        val numberPicker: EzNumberPicker = findViewById(R.id.numberPicker)
        numberPicker.setMinNumber(1)
        // The quantity range is 1 to maxQtyPerSales. For example, a maxQtyPerSales of 5 allows 1
        // to 5. A null detail or a null limit fixes the picker at 1.
        numberPicker.setMaxNumber(vm.promoDetail?.maxQtyPerSales ?: 1)

        // Starts the points load. The loading observer switches between the progress bar and the
        // content, and a failure goes to showError.
        vm.fetchPoints()

        findViewById<TextView>(R.id.textViewRetry)?.apply {
            setOnClickListener(this@ChooseDranoToPaymentActivity)
        }

        val promoDetail = vm.promoDetail
        if (promoDetail != null) {
            // An empty headerUrl loads a null Uri rather than parsing an empty string. The
            // placeholder drawable then stands in for the header image.
            Picasso.get()
                    .load(if (TextUtils.isEmpty(promoDetail.headerUrl)) null else Uri.parse(promoDetail.headerUrl))
                    .error(R.drawable.placeholder_dranoto_promo)
                    .placeholder(R.drawable.placeholder_dranoto_promo)
                    .fit()
                    .centerCrop()
                    .into(findViewById<ImageView>(R.id.image_view))

            // The redeem row appears only when redeem payment is allowed and a kind-P method
            // exists. The wrapper row stays visible whenever the flag is set.
            if (promoDetail.isRedeemPayment) {
                findViewById<LinearLayout>(R.id.linear_layout_point_ezeepoint).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutRedeem).visibility = if (promoDetail.firstPaymentMethodOfKindP == null) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutRedeem).setOnClickListener(this)
            } else {
                findViewById<LinearLayout>(R.id.linear_layout_point_ezeepoint).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutRedeem).visibility = View.GONE
            }

            // Program 10002 shows the program image. Any other program shows its name as text.
            if (!promoDetail.isProgramWithId10002) {
                findViewById<ImageView>(R.id.image_view_program_ezeepoint).visibility = View.GONE
                findViewById<TextView>(R.id.text_view_program_name).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_view_program_name).text = promoDetail.programName
            } else {
                findViewById<ImageView>(R.id.image_view_program_ezeepoint).visibility = View.VISIBLE
                findViewById<TextView>(R.id.text_view_program_name).visibility = View.GONE
            }

            // As with redeem, the branelia row needs both the flag and a kind-N method.
            if (promoDetail.isBraneLiaPayment) {
                findViewById<LinearLayout>(R.id.layoutBranelia).visibility = if (promoDetail.firstPaymentMethodOfKindN == null) View.GONE else View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutBranelia).setOnClickListener(this)
            } else {
                findViewById<LinearLayout>(R.id.layoutBranelia).visibility = View.GONE
            }

            if (promoDetail.isCashPayment) {
                findViewById<LinearLayout>(R.id.linear_layout_point_ezeefinancialinstitution).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_ezeefinancialinstitute).visibility = View.VISIBLE
                // Only the kind-I methods fill the list. The method row is hidden when there are
                // none.
                adapter = PaymentAdapter().apply {
                    items = promoDetail.paymentMethodsOfKindI
                }

                findViewById<LinearLayout>(R.id.layout_ezeefinancialinstitute).visibility = if (adapter?.items.isNullOrEmpty()) View.GONE else View.VISIBLE
                findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

                // The store check runs first. The points list is read at tap time, so it reflects
                // whatever the view model holds then. The last argument is false here, while the
                // complete-selection path in onEzeegiftsSelected passes true.
                adapter?.setOnClick { method ->
                    if (vm.promoDetail?.isSpecificStore == true) {
                        if (vm.selectedPromo == null) {
                            val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), "Silahkan pilih lokasi terlebih dahulu", Snackbar.LENGTH_SHORT)
                            snackbar.applyErrorStyle().show()
                            return@setOnClick
                        }
                    }

                    val selectedPointIdValue = vm.promoId
                    val selectedPromo = vm.selectedPromo

                    val points = vm.pointsListLiveData.value

                    val intent: Intent = ConfirmationDranotoVaPaymentActivity.createIntent(applicationContext, promoDetail, method, selectedPointIdValue, selectedPromo, points, false)
                    startActivityForResult(intent, DranoToPromoDetailActivity.requestCode)
                }
            } else {
                findViewById<LinearLayout>(R.id.linear_layout_point_ezeefinancialinstitution).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_ezeefinancialinstitute).visibility = View.GONE
            }

            // Only specific-store promos show the location row. Its listener is attached in every
            // case.
            findViewById<LinearLayout>(R.id.layoutChooseLocation).visibility = if (promoDetail.isSpecificStore) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.layoutChooseLocation).setOnClickListener(this)

            // This notice is set on every promo, whatever isSpecificStore holds.
            findViewById<TextView>(R.id.text_view_special_hastag).text = Html.fromHtml("* <i>dranoTo ini hanya bisa ditukarkan di store yang anda pilih</i>")
        }

        // These listeners sit outside the promoDetail null check, so the remove icon and the
        // seltabex row respond even without a detail. Their handlers then read null-safe flags.
        findViewById<ImageView>(R.id.iconRemove).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.layoutSeltabex).setOnClickListener(this)

        val picker: EzNumberPicker = findViewById(R.id.numberPicker)
        // Each change writes the picker value into promoIdLiveData. vm.promoId is then the
        // quantity multiplied by pointPrice and passed on to the confirmation screens.
        picker.setListener(object : EzNumberPicker.NumberPickerListener {
            override fun onNumberChanged(value: Long) {
                vm.promoIdLiveData.value = value
            }

            override fun onPlusClicked() {

            }

            override fun onMinusClicked() {

            }
        })
    }

    /**
     * Receives the mediator balance visibility and passes it through unchanged, including null.
     */
    private fun setPickerButtonEnabled(enabled: Boolean?) {
        val picker: EzNumberPicker = findViewById(R.id.numberPicker)
        picker.setButtonEnable(enabled)
    }

    /**
     * Collapses the content and shows the retry text. showLoading(true) hides that text again when
     * the next fetch starts.
     */
    private fun showError(data: ErrorMessage2?) {
        findViewById<LinearLayout>(R.id.linear_layout_content)?.visibility = View.GONE
        findViewById<TextView>(R.id.textViewRetry)?.visibility = View.VISIBLE

        val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), data.toString(), Snackbar.LENGTH_LONG)
        snackbar.applyErrorStyle()
        snackbar.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.textViewRetry -> vm.fetchPoints()
            R.id.layoutChooseLocation -> {
                // If the detail or its store list is null, the tap does nothing.
                val stores: ArrayList<Store> = vm.promoDetail?.stores ?: return
                ChooseStoreDialog(this, stores).setListener(object : ChooseStoreDialog.StoreSelectListener {
                    override fun onStoreSelected(store: Store) {
                        applySelectedStore(store)
                    }
                }).show()
            }
            // Drops the chosen ezeegifts and restores the rows that a partial seltabex selection
            // hid. Unlike setup, the redeem and branelia rows here depend only on their flags,
            // not on a method of kind P or N existing.
            R.id.iconRemove -> {
                vm.setPointsList(null)

                if (vm.promoDetail?.isRedeemPayment == true) {
                    findViewById<LinearLayout>(R.id.layoutRedeem).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.layoutRedeem).visibility = View.GONE
                }

                if (vm.promoDetail?.isBraneLiaPayment == true) {
                    findViewById<LinearLayout>(R.id.layoutBranelia).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.layoutBranelia).visibility = View.GONE
                }

                findViewById<LinearLayout>(R.id.layoutSeltabex).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_ezeefinancialinstitute).visibility = if (adapter?.items.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            R.id.layoutRedeem -> {
                // Blocks redeem only when pointsFeeSource last emitted false.
                if (redeemAllowed == false) return

                // Specific-store promos need a chosen store before any route continues. This same
                // check is repeated for seltabex, branelia and the method list.
                if (vm.promoDetail?.isSpecificStore == true) {
                    if (vm.selectedPromo == null) {
                        val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), "Silahkan pilih lokasi terlebih dahulu", Snackbar.LENGTH_SHORT)
                        snackbar.applyErrorStyle().show()
                        return
                    }
                }

                // Worked example for the check below: with pointPrice 500 and promoId 3
                // the total is 1500. It passes only if selectedPointId is 1500 or more.
                val promoDetail = vm.promoDetail ?: return

                // total points for the chosen quantity must not exceed the available points
                if (vm.promoDetail!!.pointPrice * vm.promoId <= vm.selectedPointId!!) {
                    // selectedPointIdValue holds vm.promoId, the picker quantity, and not the
                    // available points compared above.
                    val selectedPointIdValue = vm.promoId
                    val selectedPromo = vm.selectedPromo
                    val intent: Intent = ConfirmationDranoToRedeemActivity.createIntent(applicationContext, promoDetail, selectedPointIdValue, selectedPromo)
                    startActivityForResult(intent, DranoToPromoDetailActivity.requestCode)
                } else {
                    // Reached when pointPrice times the quantity is larger than selectedPointId.
                    showDialogStyleA("Gagal", "Point Tidak Cukup").setPositiveButton("tutup").show()
                }
            }

            R.id.layoutSeltabex -> {
                if (vm.promoDetail?.isSpecificStore == true) {
                    if (vm.selectedPromo == null) {
                        val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), "Silahkan pilih lokasi terlebih dahulu", Snackbar.LENGTH_SHORT)
                        snackbar.applyErrorStyle().show()
                        return
                    }
                }

                // The seltabex picker opens first. The kind-L method is stored as voucherInfo, and
                // onEzeegiftsSelected builds the confirmation intent from it.
                openSeltabexActive(vm.promoAmount, 33112)
                val method = vm.promoDetail?.firstPaymentMethodOfKindL
                // If the promo has no kind-L method, voucherInfo becomes null. A later complete
                // selection then starts nothing.
                vm.voucherInfo = method
            }

            R.id.layoutBranelia -> {
                if (vm.promoDetail?.isSpecificStore == true) {
                    if (vm.selectedPromo == null) {
                        val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), "Silahkan pilih lokasi terlebih dahulu", Snackbar.LENGTH_SHORT)
                        snackbar.applyErrorStyle().show()
                        return
                    }
                }

                // Branelia payment also requires a verified user. Without one, a snackbar is shown
                // and no screen opens.
                if (!UserManager2.isVerified()) {
                    val snackbar: Snackbar = Snackbar.make(findViewById(android.R.id.content), "branelia anda belum aktif", Snackbar.LENGTH_LONG)
                    snackbar.applyErrorStyle().show()
                    return
                }

                val promoDetail = vm.promoDetail
                val selectedPointIdValue = vm.promoId
                val selectedPromo = vm.selectedPromo

                // The promo detail is passed as it stands, even when null, along with the picker
                // quantity and chosen store.
                startActivityForResult(ConfirmationDranoToPurchaseWithBraneliaActivity.createIntent(applicationContext, promoDetail, selectedPointIdValue, selectedPromo), DranoToPromoDetailActivity.requestCode)
            }
        }
    }

    /**
     * Finishing a load shows the content, but it leaves the retry text as it was. Only showError
     * makes the retry text visible.
     */
    fun showLoading(loading: Boolean) {
        if (loading) {
            findViewById<LinearLayout>(R.id.linear_layout_content).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progress_bar_loading).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textViewRetry)?.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_layout_content).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress_bar_loading).visibility = View.GONE
        }
    }

    /**
     * The chain closes only when the result is RESULT_OK, carries this request code and has data
     * with resultExtraKey set to true. In that case the success is relayed to the caller,
     * VoucherReloadEvent is posted and the screen finishes. Any other result leaves this screen
     * open for another choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DranoToPromoDetailActivity.requestCode) {
                if (data != null) {
                    if (data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)) {
                        setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                        EventBus.getDefault().post(VoucherReloadEvent())
                        finish()
                    }
                }
            }
        }
    }

    /**
     * A complete selection goes straight to confirmation with the chosen ezeegifts. A partial one
     * is kept in the view model, the redeem and seltabex rows are hidden, and only the
     * payment-method list stays visible.
     */
    override fun onEzeegiftsSelected(ezeegifts: ArrayList<GiftCardItem>, completeResult: Boolean) {
        // The base class handles the selection first. This override then decides between
        // confirmation and a kept partial selection.
        super.onEzeegiftsSelected(ezeegifts, completeResult)
        if (completeResult) {
            val voucherInfo = vm.voucherInfo
            val intent: Intent? = if (voucherInfo != null) {
                val promoDetail = vm.promoDetail
                val selectedPointIdValue = vm.promoId
                val selectedPromo = vm.selectedPromo
                ConfirmationDranotoVaPaymentActivity.createIntent(applicationContext, promoDetail, voucherInfo, selectedPointIdValue, selectedPromo, ezeegifts, true)
            } else {
                null
            }
            // A null intent returns here, so a complete selection without a kind-L method starts
            // no confirmation.
            startActivityForResult(intent ?: return, DranoToPromoDetailActivity.requestCode)
        } else {
            vm.setPointsList(ezeegifts)
            findViewById<LinearLayout>(R.id.layoutRedeem).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutSeltabex).visibility = View.GONE
            // The method list follows the same rule as in onCreate and stays hidden when the
            // adapter holds no items.
            findViewById<LinearLayout>(R.id.layout_ezeefinancialinstitute).visibility = if (adapter?.items.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onCardSelected2(torsaVel: TorsaVel) {
        super.onCardSelected2(torsaVel)
        vm.promoDetail
    }

    private fun applySelectedStore(store: Store) {
        // The shown name is read back through vm.selectedPromo, not from the store argument, so
        // the label shows what the view model exposes.
        vm.selectedPromoLiveData.value = store
        findViewById<TextView>(R.id.text_view_location).text = vm.selectedPromo?.name
    }

    companion object {
        /**
         * The extra key here is the one onCreate reads with getSerializableExtra. A null detail is
         * stored as a null extra.
         */
        fun createIntent(context: Context, promoDetail: DranoToPromoDetail?): Intent {
            val intent = Intent(context, ChooseDranoToPaymentActivity::class.java)
            intent.putExtra("ChooseDranoToPaymentActivity.evoucherpromodetail", promoDetail)
            return intent
        }
    }
}
