/*
 * Shows a PLN bill inquiry with its product pricing and lets the user choose how to pay. onCreate
 * reads the inquiry and product from the extras and finishes early if either is missing. It then
 * fills the summary, takes the total from the pricing list, starts the points request, and walks
 * the payment categories to show and wire the gifts, points, branelia and list rows. Each route
 * opens a confirmation screen with request code 932, and onActivityResult passes RESULT_OK back
 * and closes. A partial gift choice is kept in gifts for later list payments until imageViewRemove
 * clears it and restores rows from pointsEnabled and cardEnabled.
 */
package com.telvilor.main.ppob.pln.activities

import adapter.PaymentAdapter
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager2
import api.toLogoutAware
import app.catalog.PpobManager
import app.catalog.UserManager2
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.Point
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ppob.pln.activities.v2.ConfirmationPLNVaPaymentV2Activity
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem
import pln.inquiry.PlnInquiryResult
import network.BaseCallback
import zaldero.PaymentPricing
import zaldero.PaymentType
import app.di3.ViewIds
import app.util.applyErrorStyle
import app.util.formatNumber
import app.util.formatRupiah
import app.util.showDialogStyleA

class ChoosePLNPaymentActivity : BaseActivity2(), View.OnClickListener {

    private var inquiry: PlnInquiryResult? = null
    private var product: Product? = null
    /**
     * Amount in rupiah, taken from the last active or inactive pricing entry whose currency is not
     * type one; gift remainders and openSeltabexActive both use it.
     */
    private var total: Long = 0
    /**
     * Set only when the user picks gifts without using all of them, and reset to null by the
     * remove button; onPaymentSelected forwards whatever is held here.
     */
    private var gifts: ArrayList<GiftCardItem>? = null
    /**
     * The first entry from the points response flagged isEzeePoint; stays null if none arrives,
     * and the points check then treats the balance as 0.
     */
    private var ezeePoint: Point? = null
    /**
     * Written by the category row click handlers just before a confirmation is opened; the useAll
     * gift path reuses the value set by the category five row.
     */
    private var selectedPayment: PaymentType? = null
    /**
     * Assigned in onCreate before its first load; the retry click calls it again, so onCreate must
     * run first.
     */
    lateinit var ezCallEzeepoints: BaseCallback<ArrayList<Point>>
    /**
     * These two flags record whether setup enabled the points and branelia rows, so removing gifts
     * can show exactly those rows again.
     */
    private var pointsEnabled: Boolean? = false
    private var cardEnabled: Boolean? = false

    override fun onCardSelected2(torsaVel: TorsaVel) {
        super.onCardSelected2(torsaVel)
    }

    /**
     * With useAll the user goes straight to confirmation with the gifts and flag true; otherwise
     * the summary shows the gift deduction and the remaining amount, and only the list payments
     * stay offered.
     */
    override fun onEzeegiftsSelected(ezeegifts: ArrayList<GiftCardItem>, useAll: Boolean) {
        super.onEzeegiftsSelected(ezeegifts, useAll)
        if (useAll) {
            startActivityForResult(
                ConfirmationPLNVaPaymentV2Activity.createIntent(
                    applicationContext,
                    product,
                    selectedPayment,
                    inquiry,
                    ezeegifts,
                    true
                ), 932
            )
        } else {
            // Null balances count as zero; for example balances of 20000 and null give 20000.
            var totalBalance = 0.0
            for (card in ezeegifts) {
                val balance = card.balance
                totalBalance += (balance ?: 0.0)
            }

            this.gifts = ezeegifts

            (findViewById<TextView>(ViewIds.textViewSeltabexTotal)).setText(formatRupiah(totalBalance))
            (findViewById<TextView>(ViewIds.textViewTotal)).setText(formatRupiah(total))
            (findViewById<TextView>(ViewIds.textViewSeltabexDeduction)).setText("-" + formatRupiah(totalBalance))

            (findViewById<RelativeLayout>(ViewIds.layoutSelectedSeltabex)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(ViewIds.layoutPointsPayment)).visibility = View.GONE
            (findViewById<LinearLayout>(ViewIds.layoutSeltabexPayment)).visibility = View.GONE
            (findViewById<LinearLayout>(ViewIds.layoutPaymentList)).visibility = View.VISIBLE

            // totalBalance is a Double, so remain is a Double; with total 50000 and gifts 20000 it
            // is 30000.
            val remain = total - totalBalance
            // Gifts worth more than the bill, such as 60000 against 50000, show 0 instead of a
            // negative value; an exact match still goes through formatRupiah with 0.
            val remainTotal = if (totalBalance > total) formatNumber(0) else formatRupiah(remain)
            (findViewById<TextView>(ViewIds.textViewRemaining)).setText(remainTotal.toString())
        }
    }

    private val paymentAdapter: PaymentAdapter = PaymentAdapter()

    /**
     * Set true only on a successful points response; the points row ignores taps until then, and a
     * failed load leaves it false until a retry succeeds.
     */
    private var pointsLoaded : Boolean? = false

    /**
     * Called by the adapter when a list payment is picked; it passes the current gifts with flag
     * false, so a partial gift choice made first is sent along with that payment.
     */
    private var onPaymentSelected: (PaymentType) -> Unit = { paymentType ->

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)
        startActivityForResult(
            ConfirmationPLNVaPaymentV2Activity.createIntent(
                applicationContext,
                product,
                paymentType,
                inquiry,
                gifts,
                false
            ), 932
        )

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All confirmation screens use request code 932; only an OK result closes this screen and
        // passes OK back, while a cancel leaves the user here to pick again.
        if (Activity.RESULT_OK == resultCode && requestCode == 932) {
            setResult(Activity.RESULT_OK)
            this@ChoosePLNPaymentActivity.finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageViewRemove -> {
                // Clearing the gifts means later list payments are sent without gifts. Points and
                // branelia rows come back only if setup enabled them.
                gifts = null
                (findViewById<RelativeLayout>(ViewIds.layoutSelectedSeltabex)).visibility = View.GONE

                if (pointsEnabled == true) {
                    (findViewById<LinearLayout>(ViewIds.layoutPointsPayment)).visibility = View.VISIBLE
                } else {
                    (findViewById<LinearLayout>(ViewIds.layoutPointsPayment)).visibility = View.GONE
                }

                if (cardEnabled == true) {
                    (findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)).visibility = View.VISIBLE
                } else {
                    (findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)).visibility = View.GONE
                }

                (findViewById<LinearLayout>(ViewIds.layoutSeltabexPayment)).visibility = View.VISIBLE
                (findViewById<LinearLayout>(ViewIds.layoutPaymentList)).visibility = View.VISIBLE
            }
            // Reruns the same request; its onStart hides this retry link and shows the progress
            // bar again.
            R.id.textViewRetryPoints -> {
                // retry load ezeepoints
                ezCallEzeepoints.load()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_plnpayment)
        if (null != supportActionBar) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        val bundle = intent.extras
        // Without extras there is no inquiry or product to show, so the screen closes at once.
        if (null == bundle) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            this@ChoosePLNPaymentActivity.finish()
            return
        }

        // A missing key gives null here, which leads to the finish below; a value of another type
        // would throw at this cast.
        inquiry = bundle.get("ChoosePLNPaymentActivity.pln.inquiry") as PlnInquiryResult?
        product = bundle.get("ChoosePLNPaymentActivity.product") as Product?
        if (null == inquiry || null == product) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            this@ChoosePLNPaymentActivity.finish()
            return
        }

        (findViewById<TextView>(ViewIds.textViewProductName)).setText(product?.productTypeName)
        (findViewById<TextView>(ViewIds.textViewCustomerName)).setText(inquiry?.customerName)
        (findViewById<TextView>(ViewIds.textViewCustomerId)).setText(inquiry?.customerId)
        (findViewById<TextView>(ViewIds.textViewPeriod)).setText(inquiry?.periodName)
        (findViewById<TextView>(ViewIds.textViewAdminFee)).setText(inquiry?.adminFee)

        var pp: PaymentPricing
        if (product != null) {
            // Type one pricing fills its own row, while other currencies fill the main price row
            // and set total; with several such entries the last one wins for both the row and
            // total.
            val iterate = product!!.getPaymentPricingList()
            for (element in iterate) {
                pp = element
                if (pp.currency != null) {
                    val currency = pp.currency
                    if (currency != null && currency.isCurrencyTypeOne) {
                        // The row stays visible only while its pricing entry is active, but the
                        // texts are filled either way.
                        val isActive = if (pp.active) View.VISIBLE else View.GONE
                        (findViewById<LinearLayout>(ViewIds.layoutPriceTypeOne)).visibility = isActive
                        (findViewById<TextView>(ViewIds.textViewCurrencyTypeOne)).setText(pp.currency?.currencyName)
                        (findViewById<TextView>(ViewIds.textViewPriceTypeOne)).setText(pp.formatValue())
                    } else {
                        val isActive = if (pp.active) View.VISIBLE else View.GONE
                        (findViewById<LinearLayout>(ViewIds.layoutPrice)).visibility = isActive
                        (findViewById<TextView>(ViewIds.textViewCurrency)).setText(pp.currency?.currencyName)
                        (findViewById<TextView>(ViewIds.textViewPrice)).setText(pp.formatValue())
                        total = pp.value
                    }
                }
            }
        }

        // call points
        ezCallEzeepoints = toLogoutAware(ApiManager2.ezService.ezeepoints)
            .onStart {
                // remove points button and show loading pb
                (findViewById<LinearLayout>(ViewIds.layoutPointsBalance))?.visibility = View.GONE
                (findViewById<ProgressBar>(ViewIds.progressBarPoints))?.visibility = View.VISIBLE
                (findViewById<TextView>(ViewIds.textViewRetryPoints))?.visibility = View.GONE
            }
            .onFinish {
                // add points button for completing loading and remove loading pb
                (findViewById<LinearLayout>(ViewIds.layoutPointsBalance))?.visibility = View.VISIBLE
                (findViewById<ProgressBar>(ViewIds.progressBarPoints))?.visibility = View.GONE
            }
            .onSuccess { points, _ ->

                pointsLoaded = true
                // Each non-matching entry writes "0" until the first ezee point entry is found;
                // break keeps that first match and its balance text.
                for (p in points) {
                    if (p.isEzeePoint) {
                        ezeePoint = p
                        (findViewById<TextView>(ViewIds.textViewPointsBalance)).setText(ezeePoint?.balanceInString)
                        break
                    } else {
                        (findViewById<TextView>(ViewIds.textViewPointsBalance)).setText("0")
                    }
                }

                // An empty list skips the loop, so the balance text is set to "0" here.
                if (points.isEmpty()) {
                    (findViewById<TextView>(ViewIds.textViewPointsBalance)).setText("0")
                }

            }
            .onFailure {
                // hide points button and show retry
                (findViewById<LinearLayout>(ViewIds.layoutPointsBalance))?.visibility = View.GONE
                (findViewById<TextView>(ViewIds.textViewRetryPoints))?.visibility = View.VISIBLE
                (findViewById<TextView>(ViewIds.textViewRetryPoints))?.setOnClickListener(this)

                // The error's toString text is shown in a long error-styled snackbar on the
                // content view.
                val snackBar = Snackbar.make(
                    findViewById(android.R.id.content),
                    it.toString(),
                    Snackbar.LENGTH_LONG
                )
                applyErrorStyle(snackBar)
                snackBar.show()
            }
        // Starts the points request; the callbacks above update the points row when it starts,
        // finishes, succeeds or fails.
        ezCallEzeepoints.load()

        // check all payment category
        for (category in PpobManager.getPaymentCategories()) {

            // skip when there is no product
            val validProduct = product ?: continue

            // category five
            if (category.isCategoryFive && validProduct.findPricingTypeTwo() != null) {

                // Category five pays with gifts and is offered only while pricing B is active.
                if (validProduct.findPricingTypeTwo()?.active == true) {
                    (findViewById<LinearLayout>(ViewIds.layoutSeltabexPayment)).visibility = View.VISIBLE
                    (findViewById<LinearLayout>(ViewIds.layoutSeltabexPayment)).setOnClickListener {

                        // Only the first payment type of the category is stored before the gift
                        // selection opens with the current total.
                        if (category.paymentTypeList != null) {
                            if (category.paymentTypeList?.isEmpty() != true) {
                                category.paymentTypeList?.let { paymentTypes ->
                                    selectedPayment = paymentTypes[0]
                                    openSeltabexActive(total, 33113)
                                }
                            }
                        }
                    }
                    // Skips the other category checks once this row is set up; with pricing two
                    // inactive the category falls through to the checks below.
                    continue
                }
            }

            // category four
            if (category.isCategoryFour && validProduct.findPricingTypeOne() != null) {

                if (validProduct.findPricingTypeOne()?.active == true) {

                    // Kept so that removing gifts can bring the points row back.
                    pointsEnabled = true

                    (findViewById<LinearLayout>(ViewIds.layoutPointsPayment)).visibility = if (!category.paymentTypeList.isNullOrEmpty()) View.VISIBLE else View.GONE
                    (findViewById<LinearLayout>(ViewIds.layoutPointsPayment)).setOnClickListener {

                        // Taps before the balance arrives are ignored rather than compared against
                        // a zero balance.
                        if (pointsLoaded == false) return@setOnClickListener

                        if (category.paymentTypeList != null) {
                            if (category.paymentTypeList?.isEmpty() != true) {
                                category.paymentTypeList?.let { paymentTypes ->
                                    selectedPayment = paymentTypes[0]

                                    // check product pricing
                                    val pricingE = product?.findPricingTypeOne() ?: return@setOnClickListener
                                    // The points price must not exceed the balance; for example a
                                    // price of 15000 with 12000 points shows the "not enough
                                    // points" dialog, and a missing ezee point counts as 0.
                                    if (pricingE.value <= (ezeePoint?.balance ?: 0L)) {
                                        // The point balance is passed to the confirmation screen
                                        // together with the chosen payment type.
                                        startActivityForResult(
                                            ConfirmationPLNActivity.intentFactory.createIntent(
                                                applicationContext,
                                                product,
                                                inquiry,
                                                selectedPayment,
                                                ezeePoint?.balance
                                            ), 932
                                        )
                                    } else {
                                        showDialogStyleA("Gagal", "Point Tidak Cukup")
                                            .setPositiveButton("tutup")
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                    continue
                }
            }

            // category eight
            if (category.isCategoryEight && validProduct.findPricingTypeTwo() != null) {

                if (validProduct.findPricingTypeTwo()?.active == true) {

                    // Records that branelia is usable so that removing gifts can show its row
                    // again.
                    cardEnabled = true

                    (findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)).visibility = if (category.isCategoryEight) View.VISIBLE else View.GONE
                    (findViewById<LinearLayout>(ViewIds.layoutBraneliaPayment)).setOnClickListener {

                        // An unverified user gets an error snackbar and no confirmation screen.
                        if (!UserManager2.isVerified()) {
                            val snackBar2 = Snackbar.make(
                                findViewById(android.R.id.content),
                                "branelia anda belum aktif",
                                Snackbar.LENGTH_LONG
                            )
                            applyErrorStyle(snackBar2).show()
                            return@setOnClickListener
                        }

                        // firstOrNull leaves selectedPayment null when the category has no payment
                        // types, and the confirmation still opens.
                        selectedPayment =
                            if (category != null) category.paymentTypeList?.firstOrNull() else null

                        startActivityForResult(
                            ConfirmationPLNPurchaseWithBraneliaActivity.intentFactory.createIntent(
                                applicationContext,
                                product,
                                inquiry,
                                selectedPayment
                            ), 932
                        )
                    }
                    continue
                }
            }

            // category two
            if (category.isCategoryTwo && validProduct.findPricingTypeTwo() != null) {

                if (validProduct.findPricingTypeTwo()?.active == true) {

                    if (category.paymentTypeList != null) {
                        if (category.paymentTypeList?.isEmpty() != true) {
                            // The list shows this category's payment types; if more than one
                            // category two entry passes, the last one replaces the earlier items.
                            paymentAdapter.items = category.paymentTypeList
                            // Taps on a list item go to onPaymentSelected, which carries any gifts
                            // chosen before.
                            paymentAdapter.setOnClick(onPaymentSelected)
                            (findViewById<RecyclerView>(ViewIds.recyclerViewPayment)).adapter = paymentAdapter
                            (findViewById<LinearLayout>(ViewIds.layoutPaymentList)).visibility = if (category.paymentTypeList?.isEmpty() == true) View.GONE else View.VISIBLE
                        }
                    }
                    continue
                }
            }

            // category three
            if (category.isCategoryThree && validProduct.findPricingTypeTwo() != null) {
                // Category three is only handled while pricing two is active and it has payment
                // types.
                if (validProduct.findPricingTypeTwo()?.active != true) {
                    continue
                }

                if (category.paymentTypeList == null || category.paymentTypeList?.isEmpty() == true) {
                    continue
                }

                // Builds one row per payment type; an empty icon loads a null Uri, so Picasso
                // shows the placeholder image instead of a fetched icon.
                for (paymentType in category.paymentTypeList ?: continue) {
                    val view = LayoutInflater.from(this@ChoosePLNPaymentActivity)
                        .inflate(R.layout.row_payment, null)
                    Picasso.get().load(
                        if (TextUtils.isEmpty(paymentType.icon)
                        ) null else Uri.parse(paymentType.icon)
                    )
                        .placeholder(R.drawable.loadingezee).error(R.drawable.loadingezee)
                        .fit().centerCrop()
                        .into(view.findViewById<ImageView>(R.id.image_view_va_icon))
                    // The row keeps its payment type in its tag so that a click handler can read
                    // it from the view.
                    view.tag = paymentType
                    view.setOnClickListener(this)
                }
            }
        }

        (findViewById<ImageView>(ViewIds.imageViewRemove)).setOnClickListener(this)
    }

    companion object
}
