/*
 * Shows a pulsa product's prices and lets the user pick a payment route, then starts the matching
 * confirmation screen. onCreate reads the product and phone number from the intent extras and
 * fills the price rows from the product's pricing list. It then starts the point balance request
 * and walks the payment categories from PpobManager to show and wire each option layout. Flags and
 * selections set in onCreate or its callbacks are read later by click handlers,
 * onEzeegiftsSelected and the remove-gifts button. Every confirmation returns through
 * onActivityResult, which passes RESULT_OK back and closes this screen.
 */
package com.telvilor.main.ppob.pulsa.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import adapter.PaymentAdapter
import app.network3.ApiServices
import api.toLogoutAware
import app.catalog.PpobManager
import app.catalog.UserManager2
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.Point
import com.telvilor.main.ppob.homeppob.model.PaymentCategory
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.android.material.snackbar.Snackbar
import app.util.applyErrorStyle
import app.util.formatRupiah
import app.util.showDialogStyleA
import giftcard.data.GiftCardItem
import network.BaseCallback
import zaldero.PaymentType
import app.di3.ViewIds
import app.util2.AppUtils

/**
 * Lets the user pick how to pay for a pulsa product: points, gifts, branelia or a listed payment
 * type. Every confirmation screen is started with request code 2212.
 */
class ChoosePulsaPaymentActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Point balance request, built and first loaded in onCreate; the retry text reloads it, and
     * that text only gets its listener after a failure, so the request already exists by then.
     */
    lateinit var ezCallEzeepoints: BaseCallback<ArrayList<Point>>
    private var product: Product? = null
    private var phoneNumber: String? = null
    /**
     * Cash price, taken from the non-type-one pricing entry in onCreate (the last such entry
     * wins); it stays 0 when the product has none, and feeds the gift option and the gift total.
     */
    private var price: Long = 0

    /**
     * Payment type chosen by the gift or point option; the free top-up path in onEzeegiftsSelected
     * reads it.
     */
    private var selectedItem: PaymentType? = null
    /**
     * Gifts kept by onEzeegiftsSelected and handed to the VA confirmation by onItemSelected; the
     * remove-gifts button sets it back to null.
     */
    private var selectedGifts: ArrayList<GiftCardItem>? = null

    private var paymentCategories: ArrayList<PaymentCategory>? = null

    /**
     * Set in onCreate only when the point category applies and has payment types; the remove-gifts
     * button uses it to decide whether to show the point option again.
     */
    private var showFirstOption: Boolean? = false
    private var showSecondOption: Boolean? = false

    /**
     * Both adapters get the same onItemSelected handler, so a tap in either opens the VA
     * confirmation.
     */
    private var itemAdapter = PaymentAdapter()
    private var secondaryAdapter = PaymentAdapter()
    /**
     * Becomes true only after a successful balance load; until then the point option ignores
     * clicks, so a point purchase never starts against an unknown balance.
     */
    private var pointsLoaded: Boolean? = false
    private var selectedPoint: Point? = null

    override fun onClick(view: View) {
        when (view.id) {
            // Undoes a gift selection: hides the gift summary and restores the layouts that
            // onEzeegiftsSelected hid, with the point and branelia options shown only if onCreate
            // enabled them.
            R.id.imageRemoveGifts -> {
                selectedGifts = null
                findViewById<RelativeLayout>(ViewIds.layoutSelectedGifts)!!.visibility = View.GONE

                if (showFirstOption == true) {
                    findViewById<LinearLayout>(ViewIds.layoutPointPayment)!!.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutPointPayment)!!.visibility = View.GONE
                }

                if (showSecondOption == true) {
                    findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)!!.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)!!.visibility = View.GONE
                }
                findViewById<LinearLayout>(ViewIds.layoutGiftPayment)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.layoutPaymentList)!!.visibility = View.VISIBLE

            }
            // Reruns the balance request, whose callbacks reset the spinner, balance row and retry
            // text.
            R.id.textRetry -> {
                ezCallEzeepoints!!.load()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_pulsa_payment)
        setScreenName(getString(R.string.ga_pembayaran))
        val bundle = intent.extras

        // Without extras there is no product to show, so the screen closes at once.
        if (bundle == null) {
            Toast.makeText(this.applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The product comes from the "product" extra; the phone number falls back to "-" when the
        // "phonenumber" extra is absent.
        this.product = bundle["product"] as Product?
        this.phoneNumber = bundle.getString("phonenumber", "-")

        if (this.product == null || this.phoneNumber == null) {
            Toast.makeText(this.applicationContext, "Object NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val phoneNumber = this.phoneNumber ?: ""

        findViewById<TextView>(ViewIds.textPhoneNumber)!!.text = AppUtils.formatPhoneNumber(phoneNumber)
        findViewById<TextView>(ViewIds.textProviderName)!!.text = product!!.providerName
        findViewById<TextView>(ViewIds.textProductTypeName)!!.text = product!!.productTypeName
        findViewById<TextView>(ViewIds.textProductName)!!.text = product!!.nameText


        // Each pricing entry fills one row: a type-one currency fills the point row, any other
        // fills the cash row and sets price. Example: [points 500 active, cash 10000 inactive]
        // shows the point row, hides the cash row and sets price to 10000.
        this.product?.let { it ->
            val pricingList = it.getPaymentPricingList()

            for (pricing in pricingList) {
                pricing.currency?.let { currency ->

                    if (currency.isCurrencyTypeOne) {

                        var pointPriceLayout: LinearLayout? = null
                        pointPriceLayout = findViewById<LinearLayout>(ViewIds.layoutPointPrice)
                        pointPriceLayout.visibility = if (pricing.active) View.VISIBLE else View.GONE

                        var textView = findViewById<TextView>(ViewIds.textPointCurrency)
                        textView.text = currency.currencyName
                        findViewById<TextView>(ViewIds.textPointPrice)!!.text = pricing.formatValue()

                    } else {

                        var cashPriceLayout: LinearLayout? = null
                        cashPriceLayout = findViewById<LinearLayout>(ViewIds.layoutCashPrice)
                        cashPriceLayout.visibility = if (pricing.active) View.VISIBLE else View.GONE

                        var textView = findViewById<TextView>(ViewIds.textCashCurrency)
                        textView.text = currency.currencyName
                        findViewById<TextView>(ViewIds.textCashPrice)!!.text = pricing.formatValue()

                        this.price = pricing.value
                    }

                }
            }

        }


        // onStart hides the balance and retry and shows the spinner; onFinish shows the balance
        // row again and hides the spinner; success and failure then fill in the result.
        ezCallEzeepoints = ApiServices.primaryApi.ezeepoints
            .toLogoutAware()
            .setOnStart {
                findViewById<LinearLayout>(ViewIds.layoutPointBalance)?.visibility = View.GONE
                findViewById<ProgressBar>(ViewIds.progressPointBalance)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.textRetry)?.visibility = View.GONE

            }
            .setOnFinish {
                findViewById<LinearLayout>(ViewIds.layoutPointBalance)?.visibility = View.VISIBLE
                findViewById<ProgressBar>(ViewIds.progressPointBalance)?.visibility = View.GONE

            }
            .setOnSuccess { data, _ ->
                pointsLoaded = true
                // The loop stops at the first point flagged isEzeePoint. Example: [A not flagged,
                // B flagged with 1200] writes "0" for A, then B's balance, and selectedPoint
                // becomes B. If none is flagged, the text stays "0" and selectedPoint stays null.
                for (point in data) {
                    if (point.isEzeePoint) {
                        selectedPoint = point
                        findViewById<TextView>(ViewIds.textPointBalance)!!.text = selectedPoint?.let { it.balanceInString }
                        return@setOnSuccess
                    } else {
                        findViewById<TextView>(ViewIds.textPointBalance)!!.text = "0"
                    }
                }

                // An empty list skips the loop, so the balance is set to "0" here.
                if (data.isEmpty()) {
                    findViewById<TextView>(ViewIds.textPointBalance)!!.text = "0"
                }

            }
            .setOnFailure { thr ->
                findViewById<LinearLayout>(ViewIds.layoutPointBalance)?.visibility = View.GONE
                // The retry text only becomes clickable after a failure.
                findViewById<TextView>(ViewIds.textRetry)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.textRetry)?.setOnClickListener(this)
                val snack = Snackbar.make(
                    findViewById(android.R.id.content),
                    thr.toString(),
                    Snackbar.LENGTH_LONG
                )
                snack.applyErrorStyle()
                snack.show()
            }


        ezCallEzeepoints!!.load()

        // Each category enters at most one branch. The gift, branelia, list and secondary branches
        // need an active type-two pricing; the point branch needs an active type-one pricing.
        paymentCategories = PpobManager.getPaymentCategories()

        if (paymentCategories != null) {
            for (pc in paymentCategories!!) {
                if (pc.isCategoryFive && product!!.findPricingTypeTwo()?.active == true) {

                    // The branch condition already holds isCategoryFive, so this always resolves
                    // to VISIBLE.
                    findViewById<LinearLayout>(ViewIds.layoutGiftPayment)!!.visibility =
                        if (pc.isCategoryFive) View.VISIBLE else View.GONE

                    findViewById<LinearLayout>(ViewIds.layoutGiftPayment)!!.setOnClickListener { v ->
                        if (pc.paymentTypeList != null && pc.paymentTypeList!!.isEmpty() == false) {
                            // Uses the category's first payment type, then passes the cash price
                            // and 33111 to openSeltabexActive.
                            selectedItem = pc.paymentTypeList!![0]
                            openSeltabexActive(this@ChoosePulsaPaymentActivity.price, 33111)
                        }
                    }

                }
                else if (pc.isCategoryFour && product!!.findPricingTypeOne()?.active == true) {

                    // Shown only when the category has at least one payment type; the flag is kept
                    // for the remove-gifts button.
                    showFirstOption = pc.paymentTypeList != null && pc.paymentTypeList!!.isEmpty() == false
                    findViewById<LinearLayout>(ViewIds.layoutPointPayment)!!.visibility =
                        if (showFirstOption == true) View.VISIBLE else View.GONE

                    findViewById<LinearLayout>(ViewIds.layoutPointPayment).setOnClickListener { v ->
                        if (pointsLoaded == false) return@setOnClickListener
                        if (pc.paymentTypeList != null && pc.paymentTypeList!!.isEmpty() == false) {
                            this@ChoosePulsaPaymentActivity.selectedItem = pc.paymentTypeList!!.get(0)

                            product?.findPricingTypeOne()?.let { pointPricing ->
                                if (pointPricing.value <= (selectedPoint?.balance ?: 0L)) {
                                    // Opens the confirmation only when the type-one price fits the
                                    // balance, with a missing point counted as 0. Example: price
                                    // 500 with balance 1200 confirms; with balance 300 the dialog
                                    // shows.
                                    this@ChoosePulsaPaymentActivity.startActivityForResult(
                                        ConfirmationActivity.newIntent(
                                            applicationContext, phoneNumber, product, selectedItem,
                                            product?.findPricingTypeOne(), selectedPoint?.balance

                                        ), 2212
                                    );
                                } else {

                                    // Shown when the balance is too low; nothing is started and
                                    // the user stays on this screen.
                                    this@ChoosePulsaPaymentActivity.showDialogStyleA(
                                        title = "Gagal",
                                        message = "Point Tidak Cukup"
                                    )
                                        .setPositiveButton("tutup")
                                        .show()

                                }
                            }

                        }
                    }

                } else if (pc.isCategoryEight && product!!.findPricingTypeTwo()?.active == true) {
                    // Remembered so that removing gifts can show the branelia option again.
                    showSecondOption = true
                    // The branch condition already holds isCategoryEight, so this always resolves
                    // to VISIBLE.
                    findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)!!.visibility =
                        if (pc.isCategoryEight) View.VISIBLE else View.GONE

                    findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)!!.setOnClickListener { v ->
                        if (!UserManager2.isVerified()) {
                            val snack = Snackbar.make(
                                findViewById(android.R.id.content),
                                "branelia anda belum aktif",
                                Snackbar.LENGTH_LONG
                            )
                            snack.applyErrorStyle().show()
                            return@setOnClickListener
                        }

                        // Null when the category has no payment type.
                        val selectedEzeepay = pc.paymentTypeList?.getOrNull(0)

                        this@ChoosePulsaPaymentActivity.startActivityForResult(
                            ConfirmationPulsaPurchaseWithBraneliaActivity.newIntent(
                                applicationContext,
                                product,
                                phoneNumber,
                                selectedEzeepay
                            ), 2212
                        );
                    }
                }
                else if (pc.isCategoryTwo && product!!.findPricingTypeTwo()?.active == true) {
                    // The list is hidden only when the category's list is non-null and empty; a
                    // null list leaves it visible.
                    itemAdapter.items = pc.paymentTypeList
                    itemAdapter.setOnClick(onItemSelected)
                    findViewById<RecyclerView>(ViewIds.recyclerPaymentTypes)!!.adapter = itemAdapter
                    findViewById<LinearLayout>(ViewIds.layoutPaymentList)!!.visibility =
                        if (pc.paymentTypeList != null && pc.paymentTypeList!!.isEmpty() == true) View.GONE else View.VISIBLE

                } else if (pc.isCategoryThree && product!!.findPricingTypeTwo()?.active == true) {
                    secondaryAdapter.items = pc.paymentTypeList
                    secondaryAdapter.setOnClick(onItemSelected)
                }
            }
        }

        // The remove-gifts button is handled by onClick.
        findViewById<ImageView>(ViewIds.imageRemoveGifts)!!.setOnClickListener(this)
    }

    override fun onCardSelected2(torsaVel: TorsaVel) {
        super.onCardSelected2(torsaVel)

        if (selectedItem != null) {
            product?.findPricingTypeOne()
        }
    }

    /**
     * Gift selection callback. A free top-up goes straight to the VA confirmation with the gifts;
     * otherwise the gifts are summed and shown as a discount on the cash price.
     */
    override fun onEzeegiftsSelected(data: ArrayList<GiftCardItem>,freeTopUp:Boolean) {
        super.onEzeegiftsSelected(data,freeTopUp)
        if(freeTopUp){
            // This path needs selectedItem already set, as the gift option click does before it
            // opens gift selection.
            val confirmG = if(selectedItem == null) null else ConfirmationPulsaVaPaymentActivity.createIntent(
                applicationContext, product, selectedItem, phoneNumber,data,true
            )

            startActivityForResult(confirmG!!,2212)
        }else {

            var amount: Double = 0.0
            // Gifts with a null balance add nothing to the total.
            data.forEach { amount = (amount + (it.balance ?: 0.0)) }

            selectedGifts = data

            findViewById<TextView>(ViewIds.textGiftAmount)!!.text = amount.formatRupiah()
            findViewById<TextView>(ViewIds.textPrice)!!.text = this.price.formatRupiah()
            findViewById<TextView>(ViewIds.textGiftDiscount)!!.text = "-${amount.formatRupiah()}"

            findViewById<RelativeLayout>(ViewIds.layoutSelectedGifts)!!.visibility = View.VISIBLE
            // The point and gift options are hidden while gifts are applied, and the list stays so
            // the remainder is paid by a listed payment type that carries selectedGifts.
            findViewById<LinearLayout>(ViewIds.layoutPointPayment)!!.visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutGiftPayment)!!.visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutPaymentList)!!.visibility = View.VISIBLE


            // Example: price 10000 with gifts worth 4000 shows 6000; gifts worth 12000 show 0
            // rather than a negative total.
            val totalAmount = price - amount
            findViewById<TextView>(ViewIds.textTotalAmount)!!.text =
                (if (amount > price) 0.formatRupiah() else totalAmount.formatRupiah()).toString()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from a confirmation started with 2212 closes this screen; a cancel
        // leaves the user here to choose again.
        if (resultCode == Activity.RESULT_OK && requestCode == 2212) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // opens the VA payment confirmation for the chosen payment type
    private var onItemSelected: (PaymentType) -> Unit = { paymentType ->
        startActivityForResult(
            ConfirmationPulsaVaPaymentActivity.createIntent(
                applicationContext, product, paymentType, phoneNumber,selectedGifts,false
            ),2212
        )
    }

    companion object {


    }

}
