package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.util.formatRupiah
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2

/**
 * Legacy transfer, second step: shows the receiver found by the phone number and the nominal,
 * takes an optional message, and opens BraneliaPinConfirmationTransferActivity (request 700). A
 * made transfer comes back as RESULT_OK, which this screen hands on to the transfer screen.
 */
class BraneliaReviewTransferActivity : BaseActivity2() {

    private var mobileNumber: String? = null
    private var nominal: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_review_transfer)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        mobileNumber = intent.getStringExtra(mobileNumberKey)
        nominal = intent.getStringExtra(nominalKey)

        findViewById<TextView>(R.id.textReviewName).text = intent.getStringExtra(nameKey).orEmpty()
        findViewById<TextView>(R.id.textReviewPhone).text = mobileNumber.orEmpty()
        findViewById<TextView>(R.id.textReviewNominal).text = nominal?.toLongOrNull()?.let { formatRupiah(it) }.orEmpty()

        findViewById<Button>(R.id.buttonReviewTransfer).setOnClickListener {
            val message = findViewById<EditText>(R.id.inputReviewMessage).text.toString()
            startActivityForResult(
                BraneliaPinConfirmationTransferActivity.createIntent(this, mobileNumber, nominal, message),
                700
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 700 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Builds the review intent from the checked receiver and the nominal typed on the transfer
     * screen.
     */
    companion object LAUNCHER {
        private const val nameKey = "BraneliaReviewTransferActivity.name"
        private const val mobileNumberKey = "BraneliaReviewTransferActivity.mobileNumber"
        private const val nominalKey = "BraneliaReviewTransferActivity.nominal"

        fun createIntent(context: Context, name: String?, mobileNumber: String?, nominal: String): Intent {
            val intent = Intent(context, BraneliaReviewTransferActivity::class.java)
            intent.putExtra(nameKey, name)
            intent.putExtra(mobileNumberKey, mobileNumber)
            intent.putExtra(nominalKey, nominal)
            return intent
        }
    }
}
