/*
 * Shows a confirmation screen for a PLN bill payment and starts the purchase, paid either fully
 * with seltabex gift balances or through a virtual account. onCreate reads the product, payment
 * type, inquiry result and seltabex items from the extras that createIntent writes. It then draws
 * the customer, payment rows and totals, and wires the click listeners. Each promo selection or
 * deletion returns a PromoResponse, which updatePromoViews turns into fresh list adapters and a
 * new total through updateTotals. The confirm button either buys directly with seltabex or
 * requests a virtual account number and opens the payment code screen; both paths use request code
 * 932, so a successful result closes this screen.
 */
package com.telvilor.main.ppob.pln.activities.v2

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
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager2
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
import geo.LocationHelper
import giftcard.data.GiftCardItem
import java.util.UUID
import app.catalog.PpobManager
import app.catalog.UserManager
import network.BaseCallback
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType
import app.promo.PromoItem
import app.promo.PromoResponse
import app.purchase.PurchaseSuccessDialog
import app.util.formatRupiah
import app.util.showDialogStyleA

/**
 * Implements the click listener for the confirm button and both promo links, plus both promo
 * adapter listener interfaces so those lists can call back into this screen.
 */
class ConfirmationPLNVaPaymentV2Activity : BaseActivity2(),
    View.OnClickListener,
    PromoCashbackAdapter.OnItemClickListener,
    SelectedPromoCodeAdapter.OnPromoCodeClickListener {

    /**
     * Required: onCreate finishes when it is missing. Its pricing-type-two value becomes
     * totalPrice.
     */
    private var product: Product? = null

    /**
     * PLN inquiry result that supplies the customer name and number; required just like product.
     */
    private var plnInquiry: PlnInquiryResult? = null

    /**
     * Chosen payment type. Its fee feeds updateTotals, which does nothing while this field or its
     * fee is null.
     */
    private var payment: PaymentType? = null
    /**
     * Product price in rupiah. It stays 0 when the product has no pricing-type-two value.
     */
    private var totalPrice: Long = 0
    /**
     * True when seltabex alone pays. It switches both the totals layout and the purchase endpoint
     * used on confirm.
     */
    private var isOnlySeltabex: Boolean = false
    private var seltabexList: ArrayList<GiftCardItem>? = null
    /**
     * Sum of the seltabex balances, filled once by sumSeltabexTotal and subtracted from the amount
     * owed.
     */
    private var seltabexTotal: Double = 0.0
    /**
     * Amount still owed after the fee, seltabex and direct promo discount. Each updateTotals call
     * rewrites it, and it is forwarded to the payment code screen, so it always holds the last
     * computed total.
     */
    private var remainingBalance: Long = 0

    /**
     * Preformatted negative seltabex amount for the mixed-payment row; it must be set before
     * updateTotals reads it.
     */
    private var discountText: String? = null
    /**
     * Payments shown on screen; a size above 1 switches on the second payment row.
     */
    private var selectedPayments: ArrayList<PaymentType>? = null
    private lateinit var promoCodeAdapter: SelectedPromoCodeAdapter
    private lateinit var promoCashbackAdapter: PromoCashbackAdapter
    private lateinit var promoDirectAdapter: PromoDirectAdapter
    /**
     * Random per-instance identifier set in onCreate and sent with promo and purchase requests;
     * reading it before onCreate sets it throws, as with any lateinit.
     */
    private lateinit var uniqueCode: String

    /**
     * Holds the in-flight virtual account call so a reference to it survives after onClick
     * returns.
     */
    private var paymentCodeCall: BaseCallback<PaymentCode>? = null
    private var promoDeleteCall: BaseCallback<PromoResponse>? = null
    /**
     * Last promo response from a selection or deletion, passed on to the payment code screen; it
     * stays null when no promo was touched.
     */
    private var selectedPromo: PromoResponse? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Last known device location. It is set only when permission is granted and a location exists.
     */
    private var location: Location? = null

    /**
     * Adds onto the current seltabexTotal without resetting it, so it must run only once, as
     * onCreate does. Items with a null amount count as 0; amounts 25000 and 10000 give 35000.
     */
    private fun sumSeltabexTotal() {
        seltabexList?.forEach {
            seltabexTotal += it.balance ?: 0.0
        }
    }

    /**
     * A null result leaves any earlier location in place.
     */
    private fun onLocationReceived(mLoc: Location?) {
        mLoc?.let { location = it }
    }

    /**
     * Builds a new adapter on every call, so each promo response replaces the cashback list rather
     * than appending to it.
     */
    private fun setupCashbackList(cashbacks: ArrayList<PromoItem>?) {
        promoCashbackAdapter = PromoCashbackAdapter()
        promoCashbackAdapter.setListener(this)
        findViewById<RecyclerView>(R.id.recyclerViewPromoCashback).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewPromoCashback).layoutManager =
            LinearLayoutManager(this@ConfirmationPLNVaPaymentV2Activity)
        findViewById<RecyclerView>(R.id.recyclerViewPromoCashback).adapter = promoCashbackAdapter
        promoCashbackAdapter.setItems(cashbacks)
    }

    /**
     * Recreated per response like the other lists. The raw flexbox values select the library's row
     * direction, flex-start justification and wrapping, so code chips flow onto new lines.
     */
    private fun setupPromoCodeList(promoCodes: ArrayList<PromoItem>?) {
        promoCodeAdapter = SelectedPromoCodeAdapter()
        promoCodeAdapter.setListener(this)
        val layoutManager = FlexboxLayoutManager(applicationContext).apply {
            setFlexDirection(0)
            setJustifyContent(0)
            setFlexWrap(1)
        }
        findViewById<RecyclerView>(R.id.recyclerViewPromoCode).apply {
            setHasFixedSize(false)
            this.layoutManager = layoutManager
            adapter = promoCodeAdapter
        }
        promoCodeAdapter.setItems(promoCodes)
        // With at least one code, the add link is swapped for the chip row; a null or empty list
        // shows only the add link.
        if (!promoCodes.isNullOrEmpty()) {
            findViewById<TextView>(R.id.textViewAddPromoCode).visibility        = View.GONE
            findViewById<LinearLayout>(R.id.layoutPromoCode).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textViewAddPromoCode).visibility        = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutPromoCode).visibility = View.GONE
        }
    }

    /**
     * No listener is attached to this adapter, unlike the cashback and code lists, so taps on
     * direct promos reach no callback here.
     */
    private fun setupPromoDirectList(promoDirect: ArrayList<PromoItem>?) {
        promoDirectAdapter = PromoDirectAdapter()
        findViewById<RecyclerView>(R.id.recyclerViewPromoDirect).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerViewPromoDirect).layoutManager =
            LinearLayoutManager(this@ConfirmationPLNVaPaymentV2Activity)
        findViewById<RecyclerView>(R.id.recyclerViewPromoDirect).adapter = promoDirectAdapter
        promoDirectAdapter.setItems(promoDirect)
    }

    /**
     * The positive button clicks confirm again, which reruns the whole purchase path in onClick;
     * the negative button has no action attached.
     */
    private fun showFailureDialog(message: String) {
        showDialogStyleA("Gagal", message)
            .setPositiveButton("lanjut") {
                findViewById<Button>(R.id.buttonConfirm).performClick()
            }
            .setNegativeButton("batal")
            .show()
    }

    /**
     * Highlights the add-promo link. Finishing and cancelling the sequence both remove showcase id
     * 101, so it is cleared whichever way the user leaves.
     */
    private fun showPromoTutorial() {
        TapTargetSequence(this).target(
            TapTarget.forView(
                findViewById<TextView>(R.id.textViewAddPromoCode),
                "Kode Promo",
                "Tambahkan promo spesial untukmu."
            ).transparentTarget(true).outerCircleAlpha(0.65f)
                .outerCircleColor(R.color.black).targetCircleColor(R.color.white).descriptionTextColor(R.color.white)
        ).listener(object : TapTargetSequence.Listener {
            override fun onSequenceCanceled(lastTarget: TapTarget) { removeShowcaseId(101) }
            override fun onSequenceFinish()                       { removeShowcaseId(101) }
            override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {}
        }).start()
    }

    /**
     * Direct promos and cashbacks are rebuilt only when present, so a null list keeps the previous
     * adapter on screen, while the code list is always rebuilt.
     */
    private fun updatePromoViews(response: PromoResponse) {
        response.promo?.let { setupPromoDirectList(it) }
        response.cashback?.let { setupCashbackList(it) }
        // Totals are recalculated with the amounts of all direct promos added up
        val promoDirect = response.promo
        // Example: direct promo amounts 5000 and 2000 sum to 7000, and adding 0.0 turns that into
        // the Double 7000.0 that updateTotals takes. Null amounts count as 0, and no direct promos
        // give a discount of 0.
        if (!promoDirect.isNullOrEmpty()) {
            updateTotals(promoDirect.sumOf { it.amount ?: 0 } + 0.0)
        } else {
            updateTotals(0.0)
        }
        setupPromoCodeList(response.all)
        // Exactly two entries in the full list hide the change-promo link; any other count shows
        // it.
        findViewById<TextView>(R.id.textViewPromoCode).visibility =
            if (response.all.size == 2) View.GONE else View.VISIBLE
    }

    /**
     * Recomputes remainingBalance and rewrites the price, fee, seltabex, subtotal and total rows.
     * It returns before touching anything if payment or its fee is null.
     */
    private fun updateTotals(discount: Double) {
        val fee = payment?.fee ?: return
        // When only seltabex pays, nothing remains to be paid and the fee is not added. The
        // seltabex row shows the price less the promo discount.
        if (isOnlySeltabex) {
            remainingBalance = 0L
            findViewById<TextView>(R.id.textViewSeltabexAmount).text = formatRupiah(totalPrice - discount.toLong())
            // Example: price 100000 with seltabex 120000 clamps the subtotal to 0 instead of
            // showing -20000.
            findViewById<TextView>(R.id.textViewSubtotal).text = formatRupiah((totalPrice - seltabexTotal).coerceAtLeast(0.0))
            findViewById<TextView>(R.id.textViewTotalPayment).text = formatRupiah(remainingBalance)
        } else {
            // For example, price 100000, fee 2500, seltabex 35000 and discount 5000 give 62500.
            // The Double result is truncated by toLong.
            remainingBalance = (totalPrice + fee - seltabexTotal - discount).toLong()
            // This row ignores the promo discount; only the total below reflects it.
            findViewById<TextView>(R.id.textViewSeltabexAmount).text = discountText
            findViewById<TextView>(R.id.textViewSubtotal).text = formatRupiah(totalPrice - seltabexTotal)
            findViewById<TextView>(R.id.textViewTotalPayment).text = formatRupiah(remainingBalance)
        }
        findViewById<TextView>(R.id.textViewPrice).text = formatRupiah(totalPrice)
        // The fee is always shown, even in the seltabex-only case where the total leaves it out.
        findViewById<TextView>(R.id.textViewAdminFee).text = "+ ${formatRupiah(fee.toLong())}"
    }

    /**
     * Receives the response from the promo code screen. The lists and totals are redrawn before
     * selectedPromo is replaced.
     */
    override fun onPromoCodeSelected(responseSelectedPromoCode: PromoResponse) {
        super.onPromoCodeSelected(responseSelectedPromoCode)
        updatePromoViews(responseSelectedPromoCode)
        selectedPromo = responseSelectedPromoCode
    }

    /**
     * Removes one promo code by id. It sends a delete request tagged with uniqueCode and, on
     * success, takes the returned response as the new selected promo and redraws all promo lists
     * and totals.
     */
    override fun onPromoCodeSelected(promoItemId: Int?) {
        val progressDialog = ProgressDialog(this).apply {
            setMessage("Mohon Tunggu"); setCancelable(false)
        }
        promoDeleteCall = ApiManager2.ezService.deletePromoCode(
            PromoItem.buildRequest(promoItemId, uniqueCode)
        ).toLogoutAware()
            .setOnStart { progressDialog.show() }
            .setOnFinish { progressDialog.dismiss() }
            .setOnSuccess { response, _ ->
                progressDialog.dismiss()
                // A null response leaves the current promo and views unchanged.
                response?.let {
                    selectedPromo = it
                    updatePromoViews(it)
                }
            }
            .setOnFailure { exception ->
                progressDialog.dismiss()
                // A failure only shows a short snackbar; selectedPromo and the screen stay as they
                // were.
                Snackbar.make(
                    findViewById(android.R.id.content),
                    exception.message2.toString(), Snackbar.LENGTH_SHORT
                ).show()
            }
        promoDeleteCall?.load()
    }

    /**
     * Cashback item taps are ignored.
     */
    override fun onItemSelected(promoItemId: Int?) { }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 932 is used both for the payment code screen and for the main screen opened after an
        // seltabex purchase. A RESULT_OK from either is passed back to the caller and closes this
        // screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 932) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.buttonConfirm) {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Mohon Tunggu")
            progressDialog.setCancelable(false)

            // Copies the fields into locals so the null check smart-casts them; if any of the
            // three is null, the click does nothing.
            val payment  = this.payment
            val product  = this.product
            val inquiry  = this.plnInquiry
            if (payment != null && product != null && inquiry != null) {

                if (isOnlySeltabex) {
                    // Buys with seltabex alone, sending the gift card items, product, inquiry and
                    // uniqueCode; unlike the virtual account call, this call is not kept in a
                    // field.
                    ApiManager2.accountApi.purchasePpobBySeltabex(
                        PaymentCode.createInquiryEzGiftRequest(
                            seltabexList, product, inquiry, uniqueCode
                        )
                    ).toLogoutAware()
                        .setOnStart { progressDialog.show() }
                        .setOnCancel { progressDialog.dismiss() }
                        .setOnSuccess { response, _ ->
                            progressDialog.dismiss()
                            // The dialog gets the seltabex total as the paid amount and the PLN
                            // detail id from the response, which may be null.
                            val dialog = PurchaseSuccessDialog(
                                this@ConfirmationPLNVaPaymentV2Activity,
                                this.product,
                                this.payment,
                                this.plnInquiry,
                                seltabexTotal.toLong(),
                                response.plnDetail?.plnDetailId
                            )
                            dialog.setCancelable(false)
                            // With cancel turned off, dismissing the dialog marks this screen OK
                            // and opens the main screen under 932; that screen's OK result then
                            // closes this one through onActivityResult.
                            dialog.setOnDismissListener {
                                setResult(Activity.RESULT_OK)
                                val intent = MainV2Activity.createRegisterSuccessIntent(
                                    applicationContext, false
                                )
                                startActivityForResult(intent, 932)
                            }
                            dialog.show()
                        }
                        .setOnFailure { exception ->
                            progressDialog.dismiss()
                            // Errors where isCode1704 is true get a retry dialog with the server
                            // message. Other errors show the full exception text in a long
                            // snackbar.
                            if (exception.isCode1704()) {
                                showFailureDialog(exception.message2.toString())
                            } else {
                                Snackbar.make(
                                    findViewById(android.R.id.content),
                                    exception.toString(), Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }.load()

                } else {
                    // Requests a virtual account number for the product, payment, inquiry and any
                    // seltabex items.
                    val paymentApiCall = ApiManager2.ezService.getVirtualAccountNumber(
                        PaymentCode.createInquiryRequest(
                            product, payment, inquiry, seltabexList, uniqueCode
                        )
                    )
                    // Kept in a field, while the seltabex call is started directly and not stored.
                    paymentCodeCall = paymentApiCall.toLogoutAware()
                        .setOnStart { progressDialog.show() }
                        .setOnFinish { progressDialog.dismiss() }
                        .setOnSuccess { response, _ ->
                            progressDialog.dismiss()
                            // Passes the totals from the latest updateTotals run, so promo changes
                            // made before confirming are included.
                            startActivityForResult(
                                PLNPaymentCodeActivity.createIntent(
                                    applicationContext,
                                    this.payment,
                                    response,
                                    totalPrice,
                                    seltabexList,
                                    seltabexTotal,
                                    selectedPromo,
                                    remainingBalance
                                ),
                                932
                            )
                        }
                        .setOnFailure { exception ->
                            progressDialog.dismiss()
                            if (exception.isCode1704()) {
                                showFailureDialog(exception.message2.toString())
                            } else {
                                Snackbar.make(
                                    findViewById(android.R.id.content),
                                    exception.toString(), Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }
                    paymentCodeCall?.load()
                }
            }

        } else if (
            v.id == R.id.textViewAddPromoCode ||
            v.id == R.id.textViewPromoCode
        ) {
            // Opens the promo code screen only when the payment has a type id, which is used as
            // the vendor id; a null product id is passed on as null.
            payment?.paymentTypeId?.let { vendorId ->
                startPromoCodeActivity(
                    product?.id?.toLong(),
                    vendorId.toInt(),
                    1L,
                    "33113",
                    uniqueCode
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_va_payment_pln_v2)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        // Without extras nothing can be shown, so the screen closes at once.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // These keys must match createIntent exactly, including the differing
        // "ConfirmationVaPaymentActivity" prefix on the seltabex extras.
        payment          = bundle.get("ConfirmationPLNVaPaymentActivity.payment") as PaymentType?
        seltabexList     = bundle.get("ConfirmationVaPaymentActivity.list.seltabex") as ArrayList<GiftCardItem>?
        isOnlySeltabex   = bundle.getBoolean("ConfirmationVaPaymentActivity.is.only.seltabex")
        // A new code is made on every onCreate, so a recreated screen gets a different one.
        uniqueCode       = UUID.randomUUID().toString()
        product          = bundle.get("ConfirmationPLNVaPaymentActivity.product") as Product?

        plnInquiry = bundle.get("ConfirmationPLNVaPaymentActivity.pln.inquiry") as PlnInquiryResult?

        plnInquiry ?: run {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        product?: run {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish(); return
        }
        payment?: run {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish(); return
        }

        // If there is no active payment method, the list stays empty, and the display code below
        // then falls back to payment alone.
        selectedPayments = ArrayList()
        PpobManager.getActivePaymentMethod()?.let { activePayment ->
            when {
                // Seltabex-only keeps just the active method and hides the seltabex, fee and total
                // rows, matching the zero remaining balance that updateTotals sets.
                isOnlySeltabex -> {
                    selectedPayments!!.add(activePayment)
                    findViewById<LinearLayout>(R.id.layoutSeltabex).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.layoutAdminFee).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.layoutTotalPayment).visibility = View.GONE
                    findViewById<View>(R.id.dividerPayment).visibility = View.GONE
                }
                else -> {
                    // The chosen payment goes first. The active method is added second only when
                    // seltabex is used, which makes the list size 2 and shows the second payment
                    // row.
                    payment?.let { selectedPayments!!.add(it) }
                    findViewById<LinearLayout>(R.id.layoutSeltabex).visibility =
                        if (seltabexList != null) View.VISIBLE else View.GONE
                    if (seltabexList != null) selectedPayments!!.add(activePayment)
                }
            }
        }

        // Must run before discountText and updateTotals, which both read seltabexTotal.
        sumSeltabexTotal()

        product?.let { p ->
            p.findPricingTypeTwo()?.value?.let { totalPrice = it }
            findViewById<LinearLayout>(R.id.layoutPlnCustomer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.textViewCustomerName).text = plnInquiry?.customerName
            findViewById<TextView>(R.id.textViewCustomerNumber).text = plnInquiry?.customerNumber
            findViewById<TextView>(R.id.textViewProductName).text = p.productTypeName
        } ?: run {
            findViewById<LinearLayout>(R.id.layoutPlnCustomer).visibility = View.GONE
        }

        // Example: a seltabexTotal of 35000 gives a minus sign and a space followed by the
        // formatted 35000.
        discountText = "- ${formatRupiah(seltabexTotal)}"
        // Repeats the earlier visibility rule, so the seltabex row follows seltabexList even in
        // the seltabex-only case or when no active method exists.
        findViewById<LinearLayout>(R.id.layoutSeltabex).visibility =
            if (seltabexList != null) View.VISIBLE else View.GONE

        // The first total uses no promo discount; later promo responses recompute it.
        updateTotals(0.0)

        selectedPayments?.let { payments ->
            if (payments.size > 1) {
                findViewById<RelativeLayout>(R.id.layoutSecondPayment).visibility = View.VISIBLE
                // Category-four payments fill the main row name and hide its icon. Others fill the
                // second row, but only when they have an icon. A later item overwrites an earlier
                // one on the same row.
                payments.forEach { pt ->
                    if (pt.isCategoryFourth) {
                        findViewById<TextView>(R.id.textViewPaymentName)?.text = pt.paymentTypeName
                        findViewById<ImageView>(R.id.imageViewPaymentIcon).visibility = View.GONE
                    } else {
                        pt.icon?.let { icon ->
                            Picasso.get()
                                .load(if (icon.isEmpty()) null else Uri.parse(icon))
                                .into(findViewById<ImageView>(R.id.imageViewSecondPaymentIcon))
                            findViewById<TextView>(R.id.textViewSecondPaymentName)?.text = pt.paymentTypeName
                        }
                    }
                }
            } else {
                findViewById<RelativeLayout>(R.id.layoutSecondPayment).visibility = View.GONE
                findViewById<TextView>(R.id.textViewPaymentName)?.text = payment?.paymentTypeName
                // Checks the first listed payment, or payment when the list is empty. A
                // category-four payment or a null result keeps the default icons.
                if ((payments.firstOrNull() ?: payment)?.isCategoryFourth == false) {
                    findViewById<ImageView>(R.id.imageViewWalletIcon).visibility = View.GONE
                    // A blank or null icon gives a null Uri.
                    val iconUri = payment?.icon.takeIf { it?.isNotEmpty() ?: false }?.let {
                        Uri.parse(it)
                    }
                    Picasso.get().load(iconUri)
                        .into(findViewById<ImageView>(R.id.imageViewPaymentIcon))
                }
            }
        }

        fusedLocationClient = LocationHelper.getFusedLocationClient(this)
        // Both fine and coarse permission must already be granted. No permission is requested
        // here, and otherwise location stays null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            // The listener is bound to this activity, so it is dropped when the activity stops.
            fusedLocationClient.lastLocation.addOnSuccessListener(this) { mLoc -> onLocationReceived(mLoc) }
        }

        findViewById<TextView>(R.id.textViewAddPromoCode).setOnClickListener(this)
        findViewById<TextView>(R.id.textViewPromoCode).setOnClickListener(this)
        findViewById<Button>(R.id.buttonConfirm)?.setOnClickListener(this)
        // A null result from hasSpecialCode counts as false.
        if (UserManager.hasSpecialCode() == true) showPromoTutorial()
    }

    /**
     * Writes the extras that onCreate reads. Product, inquiry and payment must be non-null, or the
     * new screen closes itself; a null onlySeltabex reads back as false through getBoolean.
     */
    companion object IntentBuilder {
        fun createIntent(
            context: Context,
            product: Product?,
            payment: PaymentType?,
            plnInquiry: PlnInquiryResult?,
            seltabexList: ArrayList<GiftCardItem>?,
            onlySeltabex: Boolean?
        ): Intent {
            return Intent(context, ConfirmationPLNVaPaymentV2Activity::class.java).apply {
                putExtra("ConfirmationPLNVaPaymentActivity.product",          product)
                putExtra("ConfirmationPLNVaPaymentActivity.pln.inquiry",      plnInquiry)
                putExtra("ConfirmationPLNVaPaymentActivity.payment",          payment)
                putExtra("ConfirmationVaPaymentActivity.list.seltabex",       seltabexList)
                putExtra("ConfirmationVaPaymentActivity.is.only.seltabex",    onlySeltabex)
            }
        }
    }
}
