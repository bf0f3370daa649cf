/*
 * Shows a full-width, title-less success dialog after a purchase. onCreate fills its views once
 * from the product, payment type, inquiry result, amount and token given to the constructor. The
 * fee that matches the payment type is subtracted from the held amount before it is formatted, so
 * the dialog changes its own amount field. Tapping the copy icon puts the token on the clipboard
 * and shows a snackbar. Tapping OK calls the registered OnConfirmListener and then closes the
 * dialog.
 */
package app.purchase

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import pln.inquiry.PlnInquiryResult
import app.util.applySuccessStyle
import app.util2.AppUtils
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.android.material.snackbar.Snackbar
import java.text.NumberFormat
import java.util.Locale
import zaldero.PaymentType

class PurchaseSuccessDialog(
    context: Context,
    private val product: Product?,
    private val transaction: PaymentType?,
    private val source: PlnInquiryResult?,
    private var amount: Long?,
    private val token: String?
) : Dialog(context), View.OnClickListener {


    /**
     * Called on each OK tap before the dialog closes; while it is null, OK only dismisses the
     * dialog.
     */
    private var listener: OnConfirmListener? = null

    /**
     * Receives only the OK button's clicks, because onCreate registers this dialog as that
     * button's listener; the listener is called before dismiss.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.buttonOk) {
            listener?.onConfirm()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, because Android throws
        // if a window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_purchase_success_pln)
        // Set after the content view, so the dialog spans the screen width and is only as tall as
        // its content.
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        findViewById<TextView>(ViewIds.textThankYou).text =
            "Terima kasih telah menggunakan \nlayanan kami"
        findViewById<TextView>(ViewIds.textDisplayName).text = source?.customerName ?: "-"
        findViewById<TextView>(ViewIds.textProductName).text = "${product?.productTypeName} ${product?.name}"
        // insertPeriodically gets the token, a dash and 4; the copy icon puts the raw token on the
        // clipboard, not this text.
        findViewById<TextView>(ViewIds.textToken).text = AppUtils.insertPeriodically(token, "-", 4)
        findViewById<TextView>(ViewIds.textPaymentType).text =
            transaction?.paymentTypeName ?: "-"
        // For payment type one or two, the name text gives way to the matching image; for any
        // other type, or a null transaction, only the name is shown, or "-" when there is no
        // transaction.
        findViewById<TextView>(ViewIds.textPaymentType).visibility =
            if (transaction?.isPaymentTypeTwo == true ||
                transaction?.isPaymentTypeOne == true
            ) View.GONE else View.VISIBLE
        findViewById<ImageView>(ViewIds.imagePaymentTypeOne).visibility =
            if (transaction?.isPaymentTypeOne == true) View.VISIBLE else View.GONE
        findViewById<ImageView>(ViewIds.imagePaymentTypeTwo).visibility =
            if (transaction?.isPaymentTypeTwo == true) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.textEmailNote).text =
            Html.fromHtml("<i>Silahkan cek Email Anda untuk melihat Detail Struk</i>") ?: "-"
        // Deduct the fee that matches the payment type from the displayed amount
        val fee = if (transaction?.isPaymentTypeOne == true) {
            // The chosen pricing is both kept as fee and subtracted from amount. For example, an
            // amount of 52,500 with a fee value of 2,500 displays 50,000. If the lookup returns
            // null, or amount is null, amount stays unchanged.
            product?.findPricingTypeOne()?.also {
                amount = amount?.minus(it.value)
            }
        } else if (transaction?.isCategorySecond == true) {
            product?.findPricingTypeTwo()?.also {
                amount = amount?.minus(it.value)
            }
        } else {
            product?.findPricingTypeThree()?.also {
                amount = amount?.minus(it.value)
            }
        }
        // fee is null when the product or its matching pricing is missing, which shows "-".
        findViewById<TextView>(ViewIds.textFee).text = fee?.formatValue() ?: "-"
        // Grouping follows the device locale, so 50000 shows as 50,000 in an English locale or
        // 50.000 in an Indonesian one.
        findViewById<TextView>(ViewIds.textAmount).text =
            NumberFormat.getNumberInstance(Locale.getDefault()).format(amount) ?: "-"

        // Only the last branch prefixes the amount with Rp. Payment type one shows icons beside
        // the fee and amount instead, and the fourth category hides the whole amount row.
        if (transaction?.isPaymentTypeOne == true) {
            findViewById<ImageView>(ViewIds.imageFeePaymentTypeOne).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.imageAmountPaymentTypeOne).visibility = View.VISIBLE
        } else if (transaction?.isCategoryFourth == true) {
            findViewById<LinearLayout>(ViewIds.layoutAmount).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.textAmount).text =
                "Rp ${findViewById<TextView>(ViewIds.textAmount)?.text}"
        }
        // The clipboard comes from the application instance, not the dialog context; if the cast
        // fails, nothing is copied but the snackbar still shows.
        findViewById<ImageView>(ViewIds.imageCopyToken).setOnClickListener {
            val clipboard =
                EzeelinkApplication.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            val clip = ClipData.newPlainText("Token", token)
            clipboard?.setPrimaryClip(clip)
            Snackbar.make(findViewById(android.R.id.content), " Disalin", Snackbar.LENGTH_LONG)
                .applySuccessStyle()
                .show()
        }
        findViewById<Button>(ViewIds.buttonOk).setOnClickListener(this)
    }


    /**
     * Implemented by the caller to react to the OK button; onConfirm runs before the dialog is
     * dismissed.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }
}
