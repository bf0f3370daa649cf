/*
 * Shows a pulsa purchase for confirmation, builds its price breakdown and sends the purchase when
 * the user confirms. onCreate reads the product, payment type, gift card list and isOnlySeltabex
 * flag from the intent extras, sums the gift balances into totalGiftValue, fills paymentList and
 * draws the first totals through updateTotals(0.0). Promo responses, from
 * onPromoCodeSelected(PromoResponse) or from a deletePromoCode call, go through
 * applyPromoResponse, which rebuilds the three promo lists and recomputes the totals from the
 * summed promo amounts. On confirm, isOnlySeltabex true calls purchasePpobBySeltabex and shows a
 * success dialog; otherwise getVirtualAccountNumber opens PulsaPaymentCodeActivity with request
 * code 2212, and a RESULT_OK for that code closes this screen. The uniqueCode made once in
 * onCreate goes with the promo-code delete call, the promo picker and both purchase calls.
 */
package com.telvilor.main.ppob.pulsa.activities

import adapter.PromoCashbackAdapter
import adapter.SelectedPromoCodeAdapter
import adapter.PromoDirectAdapter
import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.telvilor.main.ppob.homeppob.model.Product
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.dialog4.PurchaseSuccessDialog
import app.util2.AppUtils
import geo.LocationHelper
import giftcard.data.GiftCardItem
import kotlinx.android.synthetic.main.activity_confirmation_pulsa_va_payment.*
import network.BaseCallback
import zaldero.PaymentType
import app.promo.PromoItem
import app.promo.PromoResponse
import app.catalog.PpobManager
import app.catalog.UserManager
import app.util.createProgressDialog
import app.util.formatRupiah
import app.util.showDialogStyleA
import java.util.UUID

/**
 * Confirmation screen for a pulsa purchase. It is paid either wholly by gift cards
 * (isOnlySeltabex) or by a payment method, optionally combined with gift cards. It also lets the
 * user add or remove promo codes before confirming.
 */
class ConfirmationPulsaVaPaymentActivity : BaseActivity2(), View.OnClickListener , PromoCashbackAdapter.OnItemClickListener, SelectedPromoCodeAdapter.OnPromoCodeClickListener{
    /**
     * Adds each gift card balance, counting a null balance as 0, onto totalGiftValue without
     * resetting it first, so each call adds the full sum again; onCreate calls it once. For
     * example, balances 10000 and null add 10000.0.
     */
    private fun sumSeltabexValue() {
        ezeegifts?.forEach {
            totalGiftValue += it.balance ?: 0.0
        }
    }

    /**
     * Taps on cashback rows are received here and ignored.
     */
    override fun onItemSelected(id: Int?) {}

    private lateinit var selectedPromoCashbackAdapter: PromoCashbackAdapter
    /**
     * Creates a new adapter on each call, so every promo response replaces the cashback list
     * instead of patching the old one.
     */
    private fun setupCashbackList(promoCashback: ArrayList<PromoItem>?) {
        selectedPromoCashbackAdapter = PromoCashbackAdapter()
        selectedPromoCashbackAdapter.setListener(this)
        recyclerViewPromoCashback.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(this)

        recyclerViewPromoCashback.layoutManager = linearLayoutManager
        recyclerViewPromoCashback.adapter = selectedPromoCashbackAdapter
        selectedPromoCashbackAdapter.setItems(promoCashback)
    }
    private var uniqueCode: String? = null
    private lateinit var selectedPromoCodeAdapter: SelectedPromoCodeAdapter

    /**
     * Promo codes are shown as chips that flow left to right and wrap onto new lines.
     */
    private fun setupPromoCodeList(promoCode: ArrayList<PromoItem>?) {
        selectedPromoCodeAdapter = SelectedPromoCodeAdapter()
        selectedPromoCodeAdapter.setListener(this)

        // In the Flexbox library these constants mean row direction, start justification and
        // wrapping.
        val flexboxLayoutManager2 = FlexboxLayoutManager(applicationContext).apply {
            setFlexDirection(0)
            setJustifyContent(0)
            setFlexWrap(1)
        }

        recyclerViewPromoCode2.apply {
            setHasFixedSize(false)
            layoutManager = flexboxLayoutManager2
            adapter = selectedPromoCodeAdapter
        }
        selectedPromoCodeAdapter.setItems(promoCode)

        // A null or empty list shows only the add-promo link; any codes hide the link and show the
        // chip row instead.
        if (promoCode != null && promoCode.isNotEmpty()) {
            textViewAddPromoCode.visibility = View.GONE
            linearLayoutPromoCode.visibility = View.VISIBLE
        } else {
            textViewAddPromoCode.visibility = View.VISIBLE
            linearLayoutPromoCode.visibility = View.GONE
        }
    }
    private lateinit var selectedPromoDirectAdapter: PromoDirectAdapter
    /**
     * No listener is set here, so direct promo rows only display items and react to no taps.
     */
    private fun setupDirectPromoList(promoDirect: ArrayList<PromoItem>?) {
        selectedPromoDirectAdapter = PromoDirectAdapter()
        recyclerViewPromoDirect.setHasFixedSize(true)

        val linearLayoutManager = LinearLayoutManager(this)

        recyclerViewPromoDirect.layoutManager = linearLayoutManager
        recyclerViewPromoDirect.adapter = selectedPromoDirectAdapter
        selectedPromoDirectAdapter.setItems(promoDirect)
    }

    /**
     * The positive button clicks buttonConfirm, which runs the whole confirm path in onClick again
     * with the same uniqueCode.
     */
    private fun showRetryDialog(message: String) {
        showDialogStyleA(
            "Gagal", message
        )
            .setPositiveButton(
                "lanjut"
            ) { findViewById<Button>(R.id.buttonConfirm).performClick() }
            .setNegativeButton("batal")
            .show()
    }

    /**
     * Holds the latest promo-code delete request built in onPromoCodeSelected(Int?).
     */
    private var promoRequest: BaseCallback<PromoResponse>? = null

    /**
     * Receives a full promo response, redraws promos and totals from it, then keeps it so it can
     * be passed to PulsaPaymentCodeActivity on confirm.
     */
    override fun onPromoCodeSelected(item: PromoResponse){
        super.onPromoCodeSelected(item)
        applyPromoResponse(item)
        selectedPromo = item
    }

    /**
     * A one-step spotlight on the add-promo link; both cancelling and finishing the sequence call
     * removeShowcaseId(101), and single steps need no handling.
     */
    private fun showPromoTutorial() {
        TapTargetSequence(this)
            .target(
                TapTarget.forView(textViewAddPromoCode, "Kode Promo", "Tambahkan promo spesial untukmu.")
                    .transparentTarget(true)
                    .outerCircleAlpha(.65f)
                    .outerCircleColor(com.telvilor.main.R.color.black)
                    .targetCircleColor(com.telvilor.main.R.color.white)
                    .descriptionTextColor(com.telvilor.main.R.color.white)
            )
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceCanceled(lastTarget: TapTarget) {
                    removeShowcaseId(101)
                }

                override fun onSequenceFinish() {
                    removeShowcaseId(101)
                }

                override fun onSequenceStep(
                    lastTarget: TapTarget,
                    targetClicked: Boolean,
                ) {

                }
            }).start()
    }

    /**
     * Each promo list is rebuilt only when its part of the response is non-null, so a null part
     * leaves the list from an earlier response on screen.
     */
    private fun applyPromoResponse(response: PromoResponse) {
        response.promo?.let {
            setupDirectPromoList(it)
        }
        response.cashback?.let {
            setupCashbackList(it)
        }
        // updateTotals recomputes from price and fee with the amounts of all promos added up.
        // With no promos, the totals reset to no discount.
        if (response.promo != null && response.promo.isNullOrEmpty().not()) {
            // The discount is the sum of promo amounts with null amounts as 0; for example,
            // amounts 5000 and null give a discount of 5000.0.
            updateTotals((response.promo?.sumOf { it.amount ?: 0 } ?: 0).toDouble())
        }else{
            updateTotals(0.0)
        }
        setupPromoCodeList(response.all)
        // The edit-promo link is hidden when the combined list has exactly two entries and shown
        // for any other size.
        textViewPromoCode.visibility = if (response.all.size == 2) View.GONE else View.VISIBLE
    }

    private var location: Location? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Sends a deletePromoCode request for the given id with this screen's uniqueCode; a non-null
     * response becomes selectedPromo and is redrawn, while a failure only shows its message and
     * keeps the current promo state.
     */
    override fun onPromoCodeSelected(id: Int?) {
        val progressDialog = ProgressDialog(this).apply {
            setMessage("Mohon Tunggu")
            setCancelable(false)
        }

        promoRequest = ApiServices.primaryApi.deletePromoCode(PromoItem.buildRequest(id, uniqueCode))
            .toLogoutAware()
            .setOnStart { progressDialog.show() }
            .setOnFinish { progressDialog.dismiss() }
            .setOnSuccess { response, message ->
                progressDialog.dismiss()
                response?.let {
                    selectedPromo = it
                    applyPromoResponse(it)
                }
            }
            .setOnFailure { error ->
                progressDialog.dismiss()
                Snackbar.make(
                    findViewById(android.R.id.content),
                    error.message.toString(),
                    Snackbar.LENGTH_SHORT
                ).show()
            }

        promoRequest?.load()
    }

    /**
     * Returns before changing any text when payment or its fee is null, so the totals stay as last
     * drawn.
     */
    private fun updateTotals(discount: Double) {
        val finalFee = payment?.fee ?: return

        when (isOnlySeltabex) {
            true -> {
                // Only gift cards pay here, so the amount to pay is 0 and the total is the price
                // minus gift value, floored at 0; for example, price 10000 with gifts 12000 shows
                // 0.
                finalPrice = 0
                textViewDiscount.text = (price - discount.toLong()).formatRupiah()
                textViewTotalPrice.text = (price - totalGiftValue).coerceAtLeast(0.0).formatRupiah()
                textViewFinalPrice.text = finalPrice.formatRupiah()
            }
            else -> {
                // Example: price 10000, fee 1500, gifts 3000 and discount 2000 give 10000 + 1500 -
                // 3000 - 2000 = 6500. This value is later passed to PulsaPaymentCodeActivity.
                finalPrice = (price + finalFee - totalGiftValue - discount).toLong()
                // discountText is set once in onCreate from the gift card total, so promo
                // discounts do not change this label in this branch.
                textViewDiscount.text = discountText
                textViewTotalPrice.text = (price - totalGiftValue).formatRupiah()
                textViewFinalPrice.text = finalPrice.formatRupiah()
            }
        }

        textViewPrice.text = price.formatRupiah()
        textViewFee.text = "+ ${payment?.fee?.formatRupiah()}"
    }

    /**
     * A null location is ignored and any earlier location is kept.
     */
    private fun onLocationReceived(location: Location?) {
        location?.let {
            this.location = it
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 2212 is the request code used both for PulsaPaymentCodeActivity and for the main screen
        // opened after a successful purchase. A RESULT_OK from either one passes RESULT_OK back
        // and closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 2212) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Holds the virtual-account request from the last confirm on the payment-method path.
     */
    private var paymentRequest: BaseCallback<PaymentCode>? = null

    override fun onClick(view: View) {
        when(view.id) {
            R.id.buttonConfirm -> {
                val progressDialog = createProgressDialog(message = "Mohon Tunggu")

                // The confirm button does nothing when payment, product or phoneNumber is null.
                if (payment != null && product != null && phoneNumber != null){
                    if (isOnlySeltabex == true){

                        // The gift-only purchase sends the gift card list, product, phone number
                        // and uniqueCode, and is loaded at once without being kept in a field.
                        ApiServices.accountApiFactory.purchasePpobBySeltabex(
                            PaymentCode.createPhoneRequest(
                                ezeegifts,
                                product!!,
                                phoneNumber!!,
                                uniqueCode
                            )
                        )
                            .toLogoutAware()
                            .setOnStart {
                                progressDialog.show()
                            }
                            .setOnFinish {
                                progressDialog.dismiss()
                            }
                            .setOnSuccess { response, message ->
                                progressDialog.dismiss()
                                setupSuccessDialog()
                            }
                            .setOnFailure {
                                progressDialog.dismiss()
                                // Failures with code 1704 offer a retry dialog that clicks confirm
                                // again; any other failure shows a long snackbar.
                                if (it.isCode1704()){
                                    showRetryDialog(it.toString())
                                }else{
                                    Snackbar.make(
                                        findViewById(android.R.id.content),
                                        it.toString(),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }
                            }
                            .load()

                    }else{
                        paymentRequest =
                            ApiServices.primaryApi.getVirtualAccountNumber(
                                PaymentCode.createPhoneRechargeRequest(
                                    product!!,
                                    payment,
                                    phoneNumber!!,
                                    ezeegifts,
                                    uniqueCode
                                )
                            )
                                .toLogoutAware()
                                .setOnStart { progressDialog.show() }
                                .setOnFinish { progressDialog.dismiss() }
                                .setOnSuccess { response, message ->
                                    progressDialog.dismiss()

                                    // The next screen gets the returned code together with price,
                                    // gifts, gift total, chosen promo and the finalPrice from the
                                    // last updateTotals call.
                                    startActivityForResult(
                                        PulsaPaymentCodeActivity.createIntent(
                                            applicationContext,
                                            payment,
                                            response!!,
                                            price,
                                            ezeegifts,
                                            totalGiftValue,
                                            selectedPromo,
                                            finalPrice
                                        ),
                                        2212
                                    )
                                }
                                .setOnFailure {
                                    progressDialog.dismiss()
                                    if (it.isCode1704()){
                                        showRetryDialog(it.toString())
                                    }else{
                                        Snackbar.make(
                                            findViewById(android.R.id.content),
                                            it.toString(),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                    }
                                }

                        paymentRequest?.load()
                    }
                }


            }
            // Opens the promo code picker only when the payment type has an id. The product id is
            // passed as Long, and uniqueCode goes along too.
            R.id.textViewPromoCode -> {
                payment?.paymentTypeId?.let {
                    startPromoCodeActivity(product?.id?.toLong(), it, 1, "33111", uniqueCode)
                }

            }
            // Uses the same arguments as the edit link above, so adding and editing promos open
            // the same picker.
            R.id.textViewAddPromoCode -> {
                payment?.paymentTypeId?.let {
                    startPromoCodeActivity(product?.id?.toLong(), it, 1, "33111", uniqueCode)
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its own dismiss. Dismissing sets
     * RESULT_OK and opens the main screen for result with 2212.
     */
    private fun setupSuccessDialog() {
        val dialog = PurchaseSuccessDialog(
            this,
            phoneNumber,
            product,
            payment,
            totalGiftValue.toLong()
        ).apply {
            setCancelable(false)
            setOnDismissListener {
                setResult(Activity.RESULT_OK)
                startActivityForResult(
                    MainV2Activity.createRegisterSuccessIntent(applicationContext, false),
                    2212
                )
            }
        }

        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_pulsa_va_payment)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without extras there is nothing to show, so the screen shows a toast and closes before
        // reading any extra.
        val bundle: Bundle = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        payment = bundle.get("ConfirmationDranoToVaPaymentActivity.PAYMENT") as? PaymentType
        ezeegifts = bundle.get("ConfirmationVaPaymentActivity.list.seltabex") as ArrayList<GiftCardItem>?
        isOnlySeltabex = bundle.getBoolean("ConfirmationVaPaymentActivity.is.only.seltabex", false)
        // A new uniqueCode is made each time the activity is created and is kept for every promo
        // and purchase request from this instance.
        uniqueCode = UUID.randomUUID().toString()

        // Must run before discountText and updateTotals below, which both read totalGiftValue.
        sumSeltabexValue()

        if (payment == null && product == null && phoneNumber == null){
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // With only gift cards, the list holds just the active payment method from PpobManager.
        // Otherwise it holds the chosen payment, plus the active method when a gift list is
        // present. Two entries make the second payment row visible further down.
        paymentList = arrayListOf()

        if (isOnlySeltabex == true){

            linearLayoutTotalPrice.visibility = View.GONE
            buttonVoucherCode.visibility = View.GONE
            relativeLayoutEBranelia.visibility = View.GONE
            separatorTwo.visibility = View.GONE

            paymentList?.run {
                add(PpobManager.getActivePaymentMethod())
            }

        }else{
            paymentList?.run {
                payment?.let { add(it) }
            }

            linearLayoutTotalPrice.visibility = View.GONE

            // The extra read above may be null, which replaces the field's default empty list and
            // skips this block.
            ezeegifts?.let {
                linearLayoutTotalPrice.visibility = View.VISIBLE

                paymentList?.run {
                    add(PpobManager.getActivePaymentMethod())
                }
            }
        }

        // getString with a default gives "-" when the phone-number extra is missing or null, so
        // phoneNumber is non-null after this.
        product = bundle.get("ConfirmationDranoToVaPaymentActivity.product") as Product?
        phoneNumber = bundle.getString("ConfirmationDranoToVaPaymentActivity.phonenumber", "-")

        when {
            product != null && phoneNumber != null -> {
                // The price is the value from findPricingTypeTwo, or 0 when that is null.
                price = product!!.findPricingTypeTwo()?.value ?: 0
                constLayoutPhoneNumber.visibility = View.VISIBLE
                textViewPhoneNumber.text = AppUtils.formatPhoneNumber(phoneNumber)
                textViewProviderStatus.text = product?.providerName
                textViewCategory.text = product?.productTypeName
                textView?.text = product?.nameText
            }
            else -> constLayoutPhoneNumber.visibility = View.GONE
        }

        // Shown as a deduction in the payment-method branch of updateTotals.
        discountText = "- ${totalGiftValue.formatRupiah()}"

        // This overrides the visibility set in both branches above: the row shows exactly when a
        // gift list exists.
        linearLayoutTotalPrice.visibility = if (ezeegifts != null) View.VISIBLE else View.GONE

        // The first totals are drawn with no promo discount, before any promo response comes in.
        updateTotals(0.0)

        paymentList?.let {
            // With several payment methods, each entry writes into the same second-row views, so
            // the last entry of each kind wins. A category-four payment sets the name text and
            // hides a logo; any other payment loads its icon and name only when the icon is
            // non-null.
            if (it.size > 1) {
                relativeLayoutPaymentTwo.visibility = View.VISIBLE

                it.forEach { payment ->
                    if (payment.isCategoryFourth){
                        textViewPaymentNameTwo?.text = payment.paymentTypeName
                        imageViewLogoTwo5.visibility = View.GONE
                    }else{
                        payment.icon?.let {
                            Picasso.get().load(if (TextUtils.isEmpty(payment.icon)) null else Uri.parse(payment.icon)).into(
                                imageViewLogoTwo)
                            textViewPaymentNameTwo5?.text = payment.paymentTypeName
                        }
                    }
                }
            } else {
                // With one or no method, the second row is hidden. A logo is loaded from the
                // selected payment's icon unless the first list entry is category four.
                relativeLayoutPaymentTwo.visibility = View.GONE
                textViewPaymentNameTwo?.text = payment?.paymentTypeName
                it.firstOrNull()?.let {
                    if (!it.isCategoryFourth){
                        imageViewTwo.visibility = View.GONE
                        Picasso.get().load(if (TextUtils.isEmpty(payment?.icon)) null else Uri.parse(payment?.icon)).into(
                            imageViewLogoTwo5
                        )
                    }
                }
            }
        }

        fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)

        // The last known location is read only when both location permissions are already granted;
        // no permission is requested here.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener(this) { location ->
                    onLocationReceived(location)
                }
        }

        // The activity is the click handler for both promo links and the confirm button, and
        // onClick tells them apart by view id.
        textViewAddPromoCode.setOnClickListener(this)
        textViewPromoCode.setOnClickListener(this)

        buttonConfirm?.setOnClickListener(this)

        // The promo tutorial runs only when hasSpecialCode returns exactly true, not when it
        // returns false or null.
        if (UserManager.hasSpecialCode() == true) {
            showPromoTutorial()
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read in onCreate exactly, or those values arrive as
         * null or defaults.
         */
        fun createIntent(
            context: Context,
            product: Product?,
            payment: PaymentType?,
            phoneNumber: String?,
            ezeegifts: ArrayList<GiftCardItem>?,
            isOnlySeltabex: Boolean?,
        ): Intent {
            val intent = Intent(context, ConfirmationPulsaVaPaymentActivity::class.java)
            intent.putExtra("ConfirmationDranoToVaPaymentActivity.phonenumber", phoneNumber)
            intent.putExtra("ConfirmationDranoToVaPaymentActivity.product", product)
            intent.putExtra("ConfirmationDranoToVaPaymentActivity.PAYMENT", payment)
            intent.putExtra("ConfirmationVaPaymentActivity.list.seltabex", ezeegifts)
            intent.putExtra("ConfirmationVaPaymentActivity.is.only.seltabex", isOnlySeltabex)

            return intent
        }
    }

    /**
     * Set in onCreate from the extras and required non-null by the confirm button.
     */
    private var product: Product? = null
    private var phoneNumber: String? = null
    /**
     * The product price from findPricingTypeTwo, or 0 when the product has none.
     */
    private var price: Long = 0
    private var payment: PaymentType? = null
    private var paymentList: ArrayList<PaymentType>? = null
    /**
     * The amount left to pay after fee, gift cards and promo discount, recomputed by each
     * updateTotals call.
     */
    private var finalPrice: Long = 0
    private var ezeegifts: ArrayList<GiftCardItem>? = ArrayList()
    private var isOnlySeltabex: Boolean? = null
    private var discountText: String? = null
    /**
     * The sum of gift card balances, used in the totals, the purchase screens and the success
     * dialog.
     */
    private var totalGiftValue = 0.0
    /**
     * The latest promo response, from the promo picker or from a deletion, passed on when
     * confirming with a payment method.
     */
    private var selectedPromo: PromoResponse? = null

}
