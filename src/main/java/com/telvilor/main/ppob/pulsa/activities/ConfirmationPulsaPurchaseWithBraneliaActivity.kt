/*
 * Confirms a pulsa purchase paid from the branelia balance before the PIN is asked for. onCreate
 * reads the product, phone number and payment from the Intent. It takes the price from the
 * product's type-two pricing and shows the product, balance and total. The confirm button compares
 * the current balance with that price, then starts the PIN screen for a result. When that screen
 * returns RESULT_OK, this one passes RESULT_OK to its own caller and finishes. onDestroy cancels
 * apiCall when it is set.
 */
package com.telvilor.main.ppob.pulsa.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.cashback4.CashbackInfo
import app.catalog.UserManager2
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.android.material.snackbar.Snackbar
import app.util.applyErrorStyle
import app.network3.ResponseCallback
import zaldero.PaymentType
import app.di3.ViewIds
import app.util2.AppUtils
import java.text.NumberFormat
import java.util.Locale

/**
 * Shows the product and the branelia balance, checks the balance against the price, and hands off
 * to the PIN screen with request code 2212.
 */
class ConfirmationPulsaPurchaseWithBraneliaActivity : BaseActivity2(), View.OnClickListener {
    private var product: Product? = null
    private var phoneNumber: String? = null
    private var payment: PaymentType? = null
    /**
     * Stays 0 when the product or its type-two pricing is missing; then any balance of 0 or more
     * passes the check in onClick.
     */
    private var price: Long = 0
    private var apiCall: ResponseCallback<CashbackInfo>? = null
    private var cashback: CashbackInfo? = null
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2212: PIN confirmation screen finished the purchase
        if (resultCode == RESULT_OK && requestCode == 2212) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(view: View) {
        if (view.getId() == R.id.buttonConfirm) {
            // Reads the balance at tap time, not the value shown in onCreate. With a balance of
            // 9000 and a price of 10000 the snackbar shows; with 10000 each, the check passes.
            if (UserManager2.getBraneliaBalance() < price) {
                applyErrorStyle(
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Saldo branelia tidak mencukupi",
                        Snackbar.LENGTH_LONG
                    )
                ).show()
                return
            }
            // The local copies allow smart casts. Because onCreate gives phoneNumber "-" as a
            // default, a null product is what makes the tap do nothing.
            val p = product
            val phone = phoneNumber
            if (p != null && phone != null) {
                startActivityForResult(
                    BraneliaPinConfirmationPulsaActivity
                        .newIntent(getApplicationContext(), p, phone, payment, cashback),
                    2212
                )
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation_pulsa_purchase_with_branelia)
        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        val mBundle: Bundle? = getIntent().getExtras()
        if (mBundle == null) {
            Toast.makeText(getApplicationContext(), "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        product = mBundle.get(productKey) as Product?
        phoneNumber = mBundle.getString(phoneNumberKey, "-")
        payment = mBundle.get(paymentKey) as PaymentType?
        val p = product
        // Without a product the product block is hidden, but the balance and a price of 0 are
        // still shown.
        if (p != null && phoneNumber != null) {
            // The total below is formatted with Italian grouping, so a price of 15000 is shown as
            // "Rp 15.000".
            val priceInfo = p.findPricingTypeTwo()
            if (priceInfo != null) {
                price = priceInfo.value
            }
            (findViewById<View>(ViewIds.LAYOUT_PRODUCT_INFO) as LinearLayout).setVisibility(View.VISIBLE)
            (findViewById<View>(ViewIds.TXT_PHONE_NUMBER) as TextView).setText(AppUtils.formatPhoneNumber(phoneNumber))
            (findViewById<View>(ViewIds.TXT_PROVIDER_NAME) as TextView).setText(product?.providerName)
            (findViewById<View>(ViewIds.TXT_PRODUCT_GROUP_NAME) as TextView).setText(product?.productTypeName)
            (findViewById<View>(ViewIds.TXT_PRODUCT_NAME) as TextView).setText(product?.name)
        } else {
            (findViewById<View>(ViewIds.LAYOUT_PRODUCT_INFO) as LinearLayout).setVisibility(View.GONE)
        }
        (findViewById<View>(ViewIds.TXT_BRANELIA_BALANCE) as TextView).setText(UserManager2.getFormattedBalance())
        (findViewById<View>(ViewIds.TXT_TOTAL_PRICE) as TextView).setText(
            "Rp " + NumberFormat.getInstance(Locale.ITALY).format(price)
        )
        (findViewById<View>(ViewIds.buttonConfirm) as Button).setOnClickListener(this)
    }

    /**
     * Cancels the pending call, if there is one, when the screen goes away.
     */
    protected override fun onDestroy() {
        super.onDestroy()
        apiCall?.cancel()
    }

    companion object {
        /**
         * Only newIntent and onCreate use these keys, so they need only match each other.
         */
        private val productKey: String = "ConfirmationBraneliaPaymentActivity.product"
        private val phoneNumberKey: String = "ConfirmationBraneliaPaymentActivity.phonenumber"
        private val paymentKey: String = "ConfirmationBraneliaPaymentActivity.payment"

        /**
         * Cashback is not passed here; the PIN screen gets this class's cashback field.
         */
        fun newIntent(
            context: Context,
            product: Product?,
            phoneNumber: String?,
            payment: PaymentType?
        ): Intent {
            val intent: Intent = Intent(context, ConfirmationPulsaPurchaseWithBraneliaActivity::class.java)
            intent.putExtra(productKey, product)
            intent.putExtra(phoneNumberKey, phoneNumber)
            intent.putExtra(paymentKey, payment)
            return intent
        }
    }
}
