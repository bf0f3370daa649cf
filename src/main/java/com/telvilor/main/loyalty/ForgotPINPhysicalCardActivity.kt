/*
 * Collects a physical card number, typed or scanned, checks its length, and hands it to
 * ForgotPinActivity for the rest of the forgotten-PIN flow. Scan results from the
 * BarcodeScanActivity base arrive in onScanResult and fill the card number field. Submit validates
 * and starts ForgotPinActivity for a result under CardPinMigrationActivity.requestCode. When that
 * comes back OK, this screen also returns OK and closes, so its caller sees success only after the
 * whole chain has finished.
 */
package com.telvilor.main.loyalty

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.loyalty.card.activity.CardPinMigrationActivity
import com.google.android.material.textfield.TextInputEditText
import app.di3.ViewIds

class ForgotPINPhysicalCardActivity : BarcodeScanActivity(), View.OnClickListener {
    override fun onScanResult(cardNumber: String) {
        super.onScanResult(cardNumber)
        // A scan replaces whatever was typed in the field.
        findViewById<TextInputEditText>(ViewIds.editCardNumber).setText(cardNumber)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_p_i_n_physical_card)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonSubmit).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other outcome, such as a cancel, keeps this screen open so the user can correct the
        // number and submit again.
        if (resultCode == Activity.RESULT_OK
                && requestCode == CardPinMigrationActivity.requestCode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageViewScanBarcode -> {
                openBarcodeScanner()
            }

            R.id.buttonSubmit -> {
                // Validate Input
                val cardNumber =  findViewById<TextInputEditText>(ViewIds.editCardNumber).text.toString()
                // Only the length is checked: 15 characters is rejected with a field error, while
                // 16 or more pass. The return stops navigation.
                if (cardNumber.length < 16) {
                    findViewById<TextInputEditText>(ViewIds.editCardNumber).error = "Nomor kartu kurang dari 16 digit"
                    findViewById<TextInputEditText>(ViewIds.editCardNumber).requestFocus()
                    return
                }

                // Navigate To Next Step
                startActivityForResult(ForgotPinActivity.createIntent(EzeelinkApplication.getInstance(), cardNumber),
                        CardPinMigrationActivity.requestCode)
            }

        }
    }

}
