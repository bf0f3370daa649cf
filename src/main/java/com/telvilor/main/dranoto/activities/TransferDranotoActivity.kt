/*
 * Inflates a view-based layout and fills a RecyclerView through TransferAdapter with the vouchers
 * passed in, then waits for the submit button. The phone number is first checked locally for
 * emptiness and then looked up on the server. The found profile and the unchanged voucher list go
 * to the confirmation screen, which is started for a result.
 */
package com.telvilor.main.dranoto.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network3.ApiClient
import app.network3.toLogoutAware
import com.google.android.material.textfield.TextInputEditText
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.BulkTransferConfirmationActivity
import com.telvilor.main.dranoto.adapter.TransferAdapter
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.ProfileByPhone
import app.util.createProgressDialog

/**
 * First step of transferring vouchers to another member: the chosen vouchers, grouped by deal,
 * and the receiver's phone number. The number is looked up; a known member goes on to
 * BulkTransferConfirmationActivity, whose RESULT_OK ends this screen with RESULT_OK.
 */
class TransferDranotoActivity : BaseActivity2() {

    companion object {
        private const val VOUCHERS_KEY = "TransferDranotoActivity.vouchers"
        /**
         * Only this request code's RESULT_OK is passed back; cancelling the confirmation leaves
         * this screen open with its input.
         */
        private const val confirmationRequestCode = 104

        fun createIntent(context: Context, vouchers: ArrayList<DranoTo>?): Intent {
            return Intent(context, TransferDranotoActivity::class.java).putExtra(VOUCHERS_KEY, vouchers)
        }
    }

    private var vouchers: ArrayList<DranoTo>? = null

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_dranoto)
        // May be null; it is handed on as is to the adapter and to the confirmation screen.
        vouchers = intent.getSerializableExtra(VOUCHERS_KEY) as ArrayList<DranoTo>?
        val adapter = TransferAdapter()
        findViewById<RecyclerView>(R.id.transfer_list).apply {
            layoutManager = LinearLayoutManager(this@TransferDranotoActivity)
            this.adapter = adapter
        }
        adapter.groupVouchers(vouchers)
        findViewById<Button>(R.id.submit_button).setOnClickListener { findReceiver() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == confirmationRequestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    private fun findReceiver() {
        val input = findViewById<TextInputEditText>(R.id.phone_input)
        // Surrounding spaces are trimmed, so input of spaces alone counts as empty and sends no
        // request.
        val phone = input.text.toString().trim()
        if (phone.isEmpty()) {
            input.error = "Tidak boleh kosong"
            input.requestFocus()
            return
        }
        val dialog = createProgressDialog(message = "Mohon Tunggu")
        ApiClient.getUserService().getProfileByPhone(ProfileByPhone.createRequestBody(phone))
            .toLogoutAware()
            .onStart { dialog.show() }
            .onSuccess { profile, _ ->
                dialog.dismiss()
                startActivityForResult(
                    BulkTransferConfirmationActivity.createIntent(applicationContext, profile, vouchers),
                    confirmationRequestCode
                )
            }
            .onError(ShowErrorDialogAction(dialog, this))
            .execute()
    }
}
