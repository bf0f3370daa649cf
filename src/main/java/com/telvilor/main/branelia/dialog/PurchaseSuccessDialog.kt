/*
 * Full-width dialog that summarises a completed bill payment. onCreate fills each field from the
 * BillPayment and computes the grand total locally. A missing invoice number or date shows "-",
 * and missing amounts show 0. Done only closes the dialog.
 */
package com.telvilor.main.branelia.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.telvilor.main.R
import app.di3.ViewIds
import payment3.BillPayment
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PurchaseSuccessDialog(
    context: Context,
    private val transaction: BillPayment?
) : Dialog(context) {

    private fun onDoneClick(view: View) {
        this.dismiss()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_purchase_success_pin_on_app)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(ViewIds.messageText).setText("Terima kasih telah menggunakan\nlayanan kami")

        findViewById<TextView>(ViewIds.invoiceNumberText).setText(transaction?.merchantInvoiceNo ?: "-")

        findViewById<TextView>(ViewIds.dateText)
            .setText(transaction?.processDate?.let {
                // processDate is read as seconds and multiplied by 1000 to get the milliseconds
                // that Date expects. It is formatted in the device's default time zone and locale.
                SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(Date(it * 1000))
            } ?: "-")

        // The Italian locale groups thousands with dots, so 1500000 shows as "Rp 1.500.000".
        findViewById<TextView>(ViewIds.totalPaymentText).setText("Rp " + NumberFormat.getInstance(Locale.ITALY).format(transaction?.totalPayment ?: 0L))
        findViewById<TextView>(ViewIds.taxText).setText("Rp " + NumberFormat.getInstance(Locale.ITALY).format(transaction?.tax ?: 0L))
        findViewById<TextView>(ViewIds.discountText)
            .setText("Rp " + NumberFormat.getInstance(Locale.ITALY).format(transaction?.discount ?: 0L))

        // The grand total is payment plus tax minus discount, with missing values counted as 0.
        // For example, 100000 + 10000 - 5000 = 105000, shown as "Rp 105.000".
        val total: Long = (transaction?.totalPayment ?: 0L) + (transaction?.tax ?: 0L) - (transaction?.discount ?: 0L)
        findViewById<TextView>(ViewIds.grandTotalText).setText("Rp " + NumberFormat.getInstance(Locale.ITALY).format(total))

        findViewById<Button>(ViewIds.doneButton)?.setOnClickListener(View.OnClickListener { view -> onDoneClick(view) })
    }
}
