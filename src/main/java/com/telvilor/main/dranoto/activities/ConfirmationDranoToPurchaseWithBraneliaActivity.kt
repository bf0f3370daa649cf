/*
 * Confirms a promo purchase paid from the Branelia balance. It reads the promo detail, quantity
 * and redeem store from the extras written by createIntent. It works out totalPrice as cashPrice
 * times quantity and shows it beside the current balance. On confirm it checks the balance and
 * then opens PIN confirmation with DranoToPromoDetailActivity.requestCode. When that screen
 * reports success, this activity passes the same result back to its caller and finishes.
 */
package com.telvilor.main.dranoto.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.cashback4.CashbackInfo
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.google.android.material.snackbar.Snackbar
import app.network3.ResponseCallback
import outlet.model.Store
import app.di3.ViewIds
import app.catalog.UserManager2
import java.text.NumberFormat
import java.util.Locale

class ConfirmationDranoToPurchaseWithBraneliaActivity : BaseActivity2(), View.OnClickListener {

    private var promoDetail: DranoToPromoDetail? = null
    /**
     * Stays 0 when the promo detail is missing, so the balance check always passes in that case.
     */
    private var totalPrice: Long = 0
    private var quantity: Long = 0
    private var redeemStore: Store? = null
    private var pendingRequest: ResponseCallback<ArrayList<CashbackInfo>>? = null
    private var selectedItem: CashbackInfo? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is forwarded only if the PIN screen returned RESULT_OK and its success extra
        // is true. Any other result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == DranoToPromoDetailActivity.requestCode) {
            if (data != null && data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)) {
                setResult(RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                finish()
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.buttonConfirm) {
            // Compares the balance with the whole order. For example, with a balance of 100000 and
            // a total of 150000 the purchase is stopped and a snackbar is shown.
            if (UserManager2.getBraneliaBalance() < totalPrice) {
                Snackbar.make(findViewById<View>(android.R.id.content), "Saldo branelia tidak mencukupi", Snackbar.LENGTH_LONG).show()
                return
            }
            // Without a promo detail the click does nothing, because the PIN screen needs one.
            val detail = promoDetail ?: return
            startActivityForResult(
                BraneliaPinConfirmationDranoToActivity.createIntent(
                    applicationContext, detail, selectedItem, quantity, redeemStore
                ), DranoToPromoDetailActivity.requestCode
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_confirmation_dranoto_purchase_with_branelia)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // getLong returns 0 when the quantity extra is missing, and then the total is 0.
        quantity = extras.getLong(ConfirmationDranoToPurchaseWithBraneliaActivity.getQuantityKey())
        promoDetail = extras[ConfirmationDranoToPurchaseWithBraneliaActivity.getDetailKey()] as DranoToPromoDetail?
        redeemStore = extras[ConfirmationDranoToPurchaseWithBraneliaActivity.getRedeemStoreKey()] as Store?

        if (promoDetail != null) {
            if (promoDetail != null) {
                // Example: a cashPrice of 50000 and a quantity of 3 give a totalPrice of 150000.
                totalPrice = promoDetail!!.cashPrice * quantity
            }
            findViewById<LinearLayout>(ViewIds.detailLayout).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.outletName).text = promoDetail?.outlet?.name

            findViewById<TextView>(ViewIds.cashPrice).text = promoDetail?.formatCashPrice()
            findViewById<TextView>(ViewIds.quantityText).text = quantity.toString()
        } else findViewById<LinearLayout>(ViewIds.detailLayout).visibility = View.GONE

        findViewById<TextView>(ViewIds.balance).text = UserManager2.getFormattedBalance()

        // The Italian locale groups digits with dots, so 150000 is shown as "Rp 150.000".
        findViewById<TextView>(ViewIds.totalPriceText).text = "Rp " + NumberFormat.getInstance(Locale.ITALY).format(totalPrice)

        findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any request that is still in flight when the screen is destroyed.
        if (pendingRequest != null) {
            pendingRequest!!.cancel()
        }
    }

    companion object {
        private val detailExtraKey = "ConfirmationBraneliaPaymentActivity.evoucherpromodetail"
        private val quantityExtraKey = "ConfirmationBraneliaPaymentActivity.quantity"
        private val redeemStoreExtraKey = "ConfirmationBraneliaPaymentActivity.redeemstore"

        fun getDetailKey(): String {
            return detailExtraKey
        }

        fun getQuantityKey(): String {
            return quantityExtraKey
        }

        fun getRedeemStoreKey(): String {
            return redeemStoreExtraKey
        }

        /**
         * Pass the same three keys that onCreate reads. Both the detail and the store may be null.
         */
        fun createIntent(context: Context, detail: DranoToPromoDetail?, quantity: Long, redeemStore: Store?): Intent {
            val intent = Intent(context, ConfirmationDranoToPurchaseWithBraneliaActivity::class.java)
            intent.putExtra(ConfirmationDranoToPurchaseWithBraneliaActivity.getDetailKey(), detail)
            intent.putExtra(ConfirmationDranoToPurchaseWithBraneliaActivity.getQuantityKey(), quantity)
            intent.putExtra(ConfirmationDranoToPurchaseWithBraneliaActivity.getRedeemStoreKey(), redeemStore)
            return intent
        }
    }
}
