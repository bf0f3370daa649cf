/*
 * Shows a purchase result, built once in onCreate from the phone number, product, payment type and
 * starting balance. The payment type flags decide which icon or label appears and which of the
 * product's three pricings is shown. They also decide whether that price comes off the balance,
 * and whether the balance row is formatted or hidden. The OK button only dismisses.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telvilor.main.R
import com.telvilor.main.ppob.homeppob.model.Product
import app.di3.ViewIds
import app.util2.AppUtils
import app.util.formatNumber
import zaldero.PaymentPricing
import zaldero.PaymentType

class PurchaseSuccessDialog(context: Context,
                            private val phoneNumber: String?,
                            private val product: Product?,
                            private val status: PaymentType?,
                            private var balance: Long) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_purchase_success)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(ViewIds.textViewThanks).text = "Terima kasih telah menggunakan\nlayanan kami"
        findViewById<TextView>(ViewIds.textViewProviderPhone).text = "${product?.providerName} ${AppUtils.formatPhoneNumber(phoneNumber)}"
        findViewById<TextView>(ViewIds.textViewProductName).text = "${product?.productTypeName} ${product?.name}"
        findViewById<TextView>(ViewIds.textViewPaymentType).text = status?.paymentTypeName
        // The text label is shown only when neither payment type icon is.
        findViewById<TextView>(ViewIds.textViewPaymentType).visibility = if (status?.isPaymentTypeTwo == true || status?.isPaymentTypeOne == true) GONE else VISIBLE
        findViewById<ImageView>(ViewIds.imagePaymentTypeOne).visibility = if (status?.isPaymentTypeOne == true) VISIBLE else GONE
        findViewById<ImageView>(ViewIds.imagePaymentTypeTwo).visibility = if (status?.isPaymentTypeTwo == true) VISIBLE else GONE

        // The shown pricing depends on the payment type; two of the types also take it off the balance
        val pricing: PaymentPricing? = if (status?.isPaymentTypeOne == true){
            val typeOnePricing = product?.findPricingTypeOne()
            // E.g. a balance of 50000 with a pricing value of 10000 shows 40000, while a missing
            // pricing subtracts 0.
            balance -= typeOnePricing?.value ?: 0L
            typeOnePricing
        } else if (status?.isCategorySecond == true){
            val secondPricing = product?.findPricingTypeTwo()
            balance -= secondPricing?.value ?: 0L
            secondPricing
        } else {
            // Any other status, including a null one, leaves the balance unchanged.
            product?.findPricingTypeThree()
        }

        // A null pricing shows "-" instead of a formatted value.
        findViewById<TextView>(ViewIds.textViewPrice).text = when (pricing){ null -> "-" else -> pricing.formatValue() }
        findViewById<TextView>(ViewIds.textViewBalance).text = balance.formatNumber()

        // Type one marks the price and balance with currency images. Otherwise, isCategoryFourth
        // hides the balance row, and any other status puts "Rp " before the already formatted
        // balance.
        if (status?.isPaymentTypeOne == true){
            findViewById<ImageView>(ViewIds.imagePriceCurrency).visibility = VISIBLE
            findViewById<ImageView>(ViewIds.imageBalanceCurrency).visibility = VISIBLE
        } else {
            if (status?.isCategoryFourth == true){
                findViewById<LinearLayout>(ViewIds.layoutBalance).visibility = GONE
            } else {
                findViewById<TextView>(ViewIds.textViewBalance).text = "Rp ${findViewById<TextView>(ViewIds.textViewBalance).text}"
            }
        }

        val buttonClose = findViewById<Button>(ViewIds.buttonOk)
        buttonClose?.setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View?) {
        dismiss()
    }
}
