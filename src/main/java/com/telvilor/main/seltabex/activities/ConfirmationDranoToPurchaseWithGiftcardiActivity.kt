/*
 * Shows a confirmation screen for buying a promo voucher with a gift card cart and then submits
 * the purchase. onCreate reads the promo detail, quantity, store and gift card cart from the
 * intent extras into fields. It closes the screen if the bundle, the cart or the promo detail is
 * missing, and otherwise fills the summary views. The confirm button calls the companion's
 * purchase, which reads the same fields back through the activity reference and sends one bulk-buy
 * request. On success it sets RESULT_OK, finishes, and opens the next screen according to how many
 * vouchers came back.
 */
package com.telvilor.main.seltabex.activities

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.createProgressDialog
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.DranoToDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToCart
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.model.ErrorMessage
import giftcard.BulkBuyGiftCardRequest
import outlet.model.Store
import java.text.NumberFormat
import java.util.Locale

class ConfirmationDranoToPurchaseWithGiftcardiActivity : BaseActivity2() {

    /**
     * Set only in onCreate. purchase reads it through the activity, so it must be filled before
     * the confirm button can fire.
     */
    private var promoDetail: DranoToPromoDetail? = null
    /**
     * Defaults to 1. The getLong call in onCreate also falls back to 1 when the extra is absent.
     */
    private var quantity: Long = 1
    private var store: Store? = null
    /**
     * Its elements are untyped and go unchanged into BulkBuyGiftCardRequest. onCreate rejects both
     * a null and an empty cart.
     */
    private var giftCardCart: ArrayList<Any>? = null

    companion object {
        private fun purchase(activity: ConfirmationDranoToPurchaseWithGiftcardiActivity, view: View) {
            val progressDialog = activity.createProgressDialog(message = "Mohon Tunggu")
            // The cart always holds exactly one entry, built from the chosen promo, quantity and
            // store. The store may be null here, because onCreate never checks it.
            val cart = ArrayList<DranoToCart>()
            cart.add(DranoToCart.create(activity.promoDetail, activity.quantity, activity.store))

            // reload starts the call. The progress dialog is shown in onStart and dismissed in
            // each of the other three hooks.
            ResponseCallback(
                    ApiClient.getProfileService().bulkBuyVoucherByGiftCard(BulkBuyGiftCardRequest(activity.giftCardCart, cart)),
                    object : ResponseCallback.ResultListener<ArrayList<DranoTo>> {
                        override fun onStart() {
                            progressDialog.show()
                        }

                        override fun onCanceled() {
                            progressDialog.dismiss()
                        }

                        override fun onError(errorMessage: ErrorMessage) {
                            progressDialog.dismiss()
                            // The error dialog has only a negative button, so the user stays on
                            // this screen and can press confirm again.
                            activity.showDialogStyleA("Gagal", errorMessage.toString())
                                    .setNegativeButton("tutup")
                                    .show()
                        }

                        override fun onSuccess(result: ArrayList<DranoTo>, errorId: String, integer: Int?) {

                            progressDialog.dismiss()
                            activity.showDialogStyleB("Berhasil", "Pembelian berhasil")
                                    .setPositiveButton("tutup") {
                                        // The result is set before finish so the calling screen
                                        // receives RESULT_OK with DranoToPromoDetailActivity's
                                        // result intent.
                                        activity.setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                                        activity.finish()

                                        // When exactly one voucher comes back, its detail screen
                                        // opens. For any other count, the first voucher is handed
                                        // to the main screen's rate intent.
                                        when(result.size) {
                                            1 -> activity.startActivity(DranoToDetailActivity.createIntent(activity.applicationContext, result[0]))
                                            else -> activity.startActivity(MainV2Activity.createDranotoRateIntent(activity.applicationContext, result[0]))
                                        }
                                    }
                                    .show()
                        }
                    }).reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_dranoto_purchase_with_giftcard)

        val support = supportActionBar
        support?.setDisplayHomeAsUpEnabled(true)

        // With no extras at all, the screen shows a toast and closes before any field is read.
        val bundle = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        promoDetail = bundle["ConfirmationDranoToPurchaseWithGiftcardiActivity.evoucherpromodetail"] as? DranoToPromoDetail
        quantity = bundle.getLong("ConfirmationDranoToPurchaseWithGiftcardiActivity.quantity", 1)
        store = bundle["ConfirmationDranoToPurchaseWithGiftcardiActivity.store"] as? Store
        giftCardCart = bundle["ConfirmationDranoToPurchaseWithGiftcardiActivity.giftcardcart"] as? ArrayList<Any>

        // This value is only displayed. getLong gives 0 when it is absent, and it is never sent
        // with the request.
        val giftCardCartValue = bundle.getLong("ConfirmationDranoToPurchaseWithGiftcardiActivity.giftcardcartvalue")

        // `!= false` rejects both cases: for a null cart, `null?.isEmpty()` yields null, which is
        // not false, and an empty cart yields true.
        if (giftCardCart?.isEmpty() != false || promoDetail == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // This local non-null copy shadows the field for the rest of onCreate. The check above
        // guarantees that `!!` holds.
        val promoDetail = promoDetail!!
        val cashPriceValue = promoDetail.getCashPriceTotal(quantity)
        // Locale.ITALY groups thousands with dots, so a total of 150000 renders as "Rp 150.000".
        val cashPriceFormatted = "Rp ${NumberFormat.getInstance(Locale.ITALY).format(cashPriceValue)}"
        // The leading minus shows the gift card value as a deduction from the price above.
        val braneliaFormatted = "- Rp ${NumberFormat.getInstance(Locale.ITALY).format(giftCardCartValue)}"

        findViewById<TextView>(ViewIds.outletNameText).text = promoDetail.outlet?.name ?: "-"
        findViewById<TextView>(ViewIds.voucherNameText).text = promoDetail.mevoucherName ?: "-"
        findViewById<TextView>(ViewIds.quantityText).text = quantity.toString()
        findViewById<TextView>(ViewIds.priceText).text = cashPriceFormatted
        findViewById<TextView>(ViewIds.giftCardValueText).text = braneliaFormatted
        // The total is a fixed string and is not computed as the price minus the gift card value.
        findViewById<TextView>(ViewIds.totalText).text = "Rp 0"

        findViewById<Button>(ViewIds.confirmButton).setOnClickListener { purchase(this@ConfirmationDranoToPurchaseWithGiftcardiActivity, it) }
    }
}
