/*
 * Takes a payment amount from the user, checks it against a fixed value shown as the balance, and
 * either reports an error or opens the PIN confirmation screen. AmountTextWatcher formats the
 * input as the user types, and its getText gives back the text used for parsing.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import dialog.AmountTextWatcher

class BraneliaPaymentActivity : BaseActivity2() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_payment)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The balance shown is a fixed "2", and the pay handler compares amounts against the same
        // 2.
        findViewById<TextView>(ViewIds.textBalance).text = "2"

        findViewById<EditText>(ViewIds.inputAmount)
            .addTextChangedListener(AmountTextWatcher(findViewById<EditText>(ViewIds.inputAmount)))

        findViewById<Button>(ViewIds.buttonPay).setOnClickListener {
            // The amount is read through AmountTextWatcher.getText so that it can be parsed with
            // toInt.
            val amountString = AmountTextWatcher.getText(findViewById<EditText>(ViewIds.inputAmount))

            if (TextUtils.isEmpty(amountString)) {
                findViewById<EditText>(ViewIds.inputAmount).error = "Masukkan jumlah Pembayaran"
                findViewById<EditText>(ViewIds.inputAmount).requestFocus()
            } else {
                try{
                    // toInt throws NumberFormatException for text that is not a whole number, or
                    // that exceeds Int range, such as "99999999999".
                    val amountNumber = amountString.toInt()
                    // For example, 3 opens the failure dialog, 0 or a negative value sets a field
                    // error, and 1 or 2 opens the PIN confirmation screen.
                    if (amountNumber > 2){
                        BraneliaCustomDialog(this, "Pembayaran Gagal",
                            "Saldo anda tidak cukup untuk\nmelakukan transaksi ini.",
                            "OK", null)
                            .withShowTitle(true)
                            .withShowCancel(false)
                            .withShowOk(true)
                            .withCancelable(false)
                            .withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
                                override fun onOkClick() {}
                                override fun onCancelClick() {}
                            }).show()
                    } else if (amountNumber <= 0) {
                        findViewById<EditText>(ViewIds.inputAmount).error = "Masukkan jumlah pembayaran"
                        findViewById<EditText>(ViewIds.inputAmount).requestFocus()
                    } else {
                        // No amount is passed to the confirmation screen; it is started without
                        // extras and without waiting for a result.
                        val returnIntent = Intent(this, BraneliaPaymentPinConfirmationActivity::class.java)
                        startActivity(returnIntent)
                    }
                }catch (ex: NumberFormatException){
                    // A parse failure is shown as a field error, and focus returns to the amount
                    // input.
                    findViewById<EditText>(ViewIds.inputAmount).error = "NumberFormatException"
                    findViewById<EditText>(ViewIds.inputAmount).requestFocus()
                }
            }
        }
    }
}
