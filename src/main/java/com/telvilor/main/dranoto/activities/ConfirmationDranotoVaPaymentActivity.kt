/*
 * Reads the promo, payment type, quantity, store and gift cards from the intent, shows the amounts
 * in Compose and, on Bayar, sends one of two purchase requests. With gift cards alone, the bulk
 * voucher call ends the screen on success. Otherwise the virtual account call returns a code,
 * which goes with the price, gift value and total to DranotoPaymentCodeActivity. Only that
 * screen's RESULT_OK ends this one. Both requests carry the same uniqueCode and one cart built
 * from the intent values; failures show in a Snackbar while the screen stays open.
 */
package com.telvilor.main.dranoto.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.network3.ApiClient
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util.createProgressDialog
import app.util.formatRupiah
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.dranoto.model.DranoToCart
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import giftcard.data.GiftCardItem
import outlet.model.Store
import zaldero.PaymentType
import java.util.UUID

/**
 * Confirmation of a dranoTo purchase paid by virtual account (the gift cards given pay part of
 * it), or by gift cards alone. The virtual account gives a payment code shown by
 * DranotoPaymentCodeActivity; a purchase by gift cards alone ends here. A finished purchase
 * returns RESULT_OK with the promo detail screen's result intent.
 */
class ConfirmationDranotoVaPaymentActivity : BaseActivity() {

    companion object {
        private const val DETAIL = "ConfirmationDranoToVaPaymentActivity.detail"
        private const val PAYMENT = "ConfirmationDranoToVaPaymentActivity.payment"
        private const val QUANTITY = "ConfirmationDranoToVaPaymentActivity.quantity"
        private const val STORE = "ConfirmationDranoToVaPaymentActivity.store"
        private const val SELTABEX = "ConfirmationVaPaymentActivity.list.seltabex"
        private const val ONLY_SELTABEX = "ConfirmationVaPaymentActivity.is.only.seltabex"

        /**
         * The request code of the payment code screen started from here.
         */
        private const val paymentCodeRequestCode = 2213

        /**
         * quantity is the number of vouchers bought; store the store a specific-store deal is redeemed at.
         */
        fun createIntent(
            context: Context,
            detail: DranoToPromoDetail?,
            payment: PaymentType?,
            quantity: Long,
            store: Store?,
            ezeegifts: ArrayList<GiftCardItem>?,
            isOnlySeltabex: Boolean
        ): Intent = Intent(context, ConfirmationDranotoVaPaymentActivity::class.java).apply {
            // onCreate reads each value back under the same key; quantity and the flag use the
            // primitive extras.
            putExtra(DETAIL, detail)
            putExtra(PAYMENT, payment)
            putExtra(QUANTITY, quantity)
            putExtra(STORE, store)
            putExtra(SELTABEX, ezeegifts)
            putExtra(ONLY_SELTABEX, isOnlySeltabex)
        }
    }

    private var detail: DranoToPromoDetail? = null
    private var payment: PaymentType? = null
    private var quantity = 1L
    private var ezeegifts: ArrayList<GiftCardItem>? = null
    private var isOnlySeltabex = false
    private var store: Store? = null

    /**
     * One id per opened screen, so a repeated tap does not buy twice.
     */
    private val uniqueCode = UUID.randomUUID().toString()

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value of another type under these keys throws ClassCastException here; a missing one
        // gives null.
        detail = intent.getSerializableExtra(DETAIL) as DranoToPromoDetail?
        payment = intent.getSerializableExtra(PAYMENT) as PaymentType?
        quantity = maxOf(1L, intent.getLongExtra(QUANTITY, 1L))
        ezeegifts = intent.getSerializableExtra(SELTABEX) as ArrayList<GiftCardItem>?
        isOnlySeltabex = intent.getBooleanExtra(ONLY_SELTABEX, false)
        store = intent.getSerializableExtra(STORE) as Store?
        val promo = detail
        // Without a promo there is nothing to confirm, so the screen closes without setting a
        // result and the caller gets RESULT_CANCELED.
        if (promo == null) {
            finish()
            return
        }
        setContent { ConfirmationScreen(promo) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the payment code screen completes the purchase; any other
        // result leaves this screen open to pay again.
        if (requestCode == paymentCodeRequestCode && resultCode == Activity.RESULT_OK) {
            finishWithPurchase()
        }
    }

    /**
     * A null cashPrice counts as 0. Example: cashPrice 50000 and quantity 2 give 100000.
     */
    private fun price(): Long = (detail?.cashPrice ?: 0L) * quantity

    /**
     * A null balance counts as 0, and no list gives 0.0. Example: balances 30000 and 20000.5 sum
     * to 50000.5. total() truncates that to 50000, so a price of 100000 leaves 50000 plus the fee.
     * Gift cards worth more than the price floor the remainder at 0 before the fee is added.
     */
    private fun giftValue(): Double = ezeegifts?.sumOf { it.balance ?: 0.0 } ?: 0.0

    /**
     * What is left for the virtual account: the price less the gift cards, plus the payment fee.
     */
    private fun total(): Long = maxOf(0L, price() - giftValue().toLong()) + (payment?.fee ?: 0)

    /**
     * Built fresh on each call as a single cart line holding the promo, quantity and chosen store.
     */
    private fun carts(): ArrayList<DranoToCart> = arrayListOf(DranoToCart.create(detail, quantity, store))

    private fun finishWithPurchase() {
        // Both purchase paths end here, passing back the promo detail screen's result intent.
        setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
        finish()
    }

    private fun showError(message: String) {
        // Anchored to the content root, which setContent fills with the Compose screen.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    private fun pay() {
        // A new dialog is made per tap. It is shown on start and dismissed in onFinally whether
        // the call succeeds or fails.
        val progressDialog = createProgressDialog(message = "Mohon Tunggu")
        if (isOnlySeltabex) {
            // Gift cards alone: the cards, carts and uniqueCode go in one request, and success
            // finishes the screen with no further step.
            ApiServices.accountApi.bulkBuyVoucherBySeltabex(PaymentCode.createEzGiftDranoToRequest(ezeegifts, carts(), uniqueCode))
                .toLogoutAware()
                .onStart { progressDialog.show() }
                .onSuccess { _, _ -> finishWithPurchase() }
                .onError { showError(it.toString()) }
                .onFinally { progressDialog.dismiss() }
                .execute()
        } else {
            // Virtual account path: the request also carries the payment type and any gift cards.
            // The returned code is forwarded with the price, gift value and total; the null goes
            // in the slot between gift value and total.
            ApiClient.getLongUserService().getVirtualAccountNumber(PaymentCode.createDranoToUniqueRequest(carts(), payment, ezeegifts, uniqueCode))
                .toLogoutAware()
                .onStart { progressDialog.show() }
                .onSuccess { code, _ ->
                    startActivityForResult(
                        DranotoPaymentCodeActivity.createIntent(
                            applicationContext, payment, code, price(), ezeegifts, giftValue(), null, total()
                        ),
                        paymentCodeRequestCode
                    )
                }
                .onError { showError(it.toString()) }
                .onFinally { progressDialog.dismiss() }
                .execute()
        }
    }

    @Composable
    private fun ConfirmationScreen(promo: DranoToPromoDetail) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Konfirmasi Pembayaran") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
                    },
                    backgroundColor = Color.White
                )
            }
        ) { padding ->
            Column(modifier = Modifier.padding(padding).padding(16.dp)) {
                // A null promo name shows as an empty value.
                Line("dranoTo", promo.mevoucherName ?: "")
                Line("Jumlah", quantity.toString())
                Line("Harga", price().formatRupiah())
                // Shown whenever a gift card list was passed, even an empty one, whose value is
                // then 0.
                if (ezeegifts != null) {
                    Line("Seltabex Terpakai", giftValue().toLong().formatRupiah())
                }
                // The payment method and admin fee rows are left out for a purchase by gift cards
                // alone.
                if (!isOnlySeltabex) {
                    Line("Metode Pembayaran", payment?.paymentTypeName ?: "")
                    Line("Biaya Admin", (payment?.fee ?: 0).toLong().formatRupiah())
                }
                // A gift-card-only purchase always shows a zero total, whatever total() would
                // compute.
                Line("Total Bayar", if (isOnlySeltabex) 0L.formatRupiah() else total().formatRupiah())
                // Each tap calls pay() again with the same uniqueCode.
                Button(onClick = { pay() }, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
                    Text("Bayar")
                }
            }
        }
    }

    @Composable
    private fun Line(label: String, value: String) {
        // The label sits on the left and the bold value on the right of one full-width row.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(label, color = Color(0xFF777777), fontSize = 14.sp)
            Text(value, color = Color(0xFF393939), fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}
