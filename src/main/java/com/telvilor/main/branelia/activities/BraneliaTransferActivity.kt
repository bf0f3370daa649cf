package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.catalog.UserManager2
import app.dialog4.ConfirmDialog2
import app.network3.ApiCallback
import app.network3.ApiClient
import bank.Transfer
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity

/**
 * Legacy transfer, first step: the receiver's phone number and the nominal. The nominal must be
 * at least Rp 10.000 and at most the balance the menu stored; the number is checked with
 * Branelia/CheckUser, and a found user opens BraneliaReviewTransferActivity (request 700). A
 * finished transfer closes this screen with RESULT_OK; an expired session asks for the session PIN
 * (request 712) and then checks the number again. The scan icon reads the number from the receiver's
 * "My ID" QR with the wallet's barcode scanner.
 */
class BraneliaTransferActivity : BarcodeScanActivity(), View.OnClickListener {

    private var checkRequest: ApiCallback<Transfer>? = null
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_transfer)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        intent.getStringExtra(titleKey)?.let { title = it }

        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)

        findViewById<TextView>(R.id.textTransferBalance).text = UserManager2.getFormattedBalance()
        findViewById<Button>(R.id.buttonTransferNext).setOnClickListener(this)
        findViewById<View>(R.id.imageViewScanBarcode).setOnClickListener(this)
    }

    override fun onScanResult(cardNumber: String) {
        findViewById<EditText>(R.id.inputTransferPhone).setText(cardNumber)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.imageViewScanBarcode) return openBarcodeScannerBranelia()
        val phoneInput = findViewById<EditText>(R.id.inputTransferPhone)
        val nominalInput = findViewById<EditText>(R.id.inputTransferNominal)
        val phone = phoneInput.text.toString().trim()
        val nominal = nominalInput.text.toString().replace("""\D+""".toRegex(), "")
        // Digits too many for a number count as more than any balance.
        val amount = nominal.toLongOrNull() ?: Long.MAX_VALUE

        when {
            phone.isEmpty() -> phoneInput.error = getString(R.string.branelia_transfer_phone_empty)
            nominal.isEmpty() -> nominalInput.error = getString(R.string.branelia_transfer_nominal_empty)
            amount < 10000 -> nominalInput.error = getString(R.string.branelia_transfer_nominal_minimum)
            amount > UserManager2.getBraneliaBalance() ->
                nominalInput.error = getString(R.string.branelia_transfer_balance_insufficient)
            else -> checkReceiver(phone, nominal)
        }
    }

    private fun checkReceiver(phone: String, nominal: String) {
        checkRequest = ApiCallback(ApiClient.getAccountService().checkUser(Transfer.buildMobileRequest(phone)))
            .onStart { progressDialog.show() }
            .onSuccess(OnTransferSuccess(progressDialog, this, nominal))
            .onFailure {
                if (it.isUnauthorized) {
                    progressDialog.dismiss()
                    ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
                        .withCancelable(false)
                        .withListener(SessionPinCallback(this))
                        .show()
                } else {
                    OnTransferError(progressDialog, this).invoke(it)
                }
            }
        checkRequest?.execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The transfer was made from the review and PIN screens.
            700 -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            // The session was renewed: the same number is checked again.
            712 -> checkRequest?.execute()
        }
    }

    companion object {
        private const val titleKey = "BraneliaTransferActivity.title"

        fun createIntent(context: Context, title: String): Intent {
            val intent = Intent(context, BraneliaTransferActivity::class.java)
            intent.putExtra(titleKey, title)
            return intent
        }
    }
}
