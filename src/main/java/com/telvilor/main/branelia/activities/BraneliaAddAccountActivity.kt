/*
 * Runs the add-bank-account screen. Tapping the bank field fetches the bank list and opens a
 * selection sheet. Tapping save checks three fields and posts the new account. Both requests share
 * one progress dialog created in onCreate, and each request is kept in a field so the Snackbar
 * retry action can run the same request again. The bank id is set from outside through the
 * companion setter when a bank is picked. An unauthorized failure from either request opens a
 * session-expired dialog, which leads to the PIN session screen or closes this screen.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import bank.Bank
import bank.BankAccount
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BankSelectionSheet
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import app.network3.ApiClient
import network.ApiRequest
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import java.util.ArrayList

class BraneliaAddAccountActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Held so the Ulang action of the failure Snackbar can run the same bank-list request again;
     * it is replaced on each tap of the bank field.
     */
    private var bankRequest: ApiRequest<ArrayList<Bank>>? = null
    private var saveRequest: ApiRequest<BankAccount>? = null
    /**
     * Null until a bank is picked through AddAccountBankPickListener. It is passed unchecked to
     * buildAccountRequest; only the bank field's text, not this id, is validated before saving.
     */
    private var bankId: Int? = null
    /**
     * Created in onCreate and reused by both requests; each request sets the message and
     * cancelability again before it runs.
     */
    private var progressDialog: ProgressDialog? = null

    private fun showSessionExpiredDialog() {
        // Not cancelable, so the user must choose: ok opens the session PIN screen for a result
        // with request code 712, and batal finishes this screen.
        ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
            .withCancelable(false)
            .withOkButton(true)
            .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                override fun onOkClick() {
                    startActivityForResult(
                        Intent(this@BraneliaAddAccountActivity, BraneliaSessionPINActivity::class.java),
                        712
                    )
                }

                override fun onCancelClick() {
                    finish()
                }
            })
            .show()
    }

    override fun onClick(v: View?) {
        // The ids of the views the listener is set on (saveButton, bankChoiceInput); buttonSave
        // and editTextInputLayoutChoiceBank are not the views it listens on.
        if (v?.id == ViewIds.saveButton) {
            // Each field is checked after trimming every character up to and including the space,
            // so input of only blanks or control characters counts as empty; for example "   "
            // trims to "" and shows the toast.
            val bankName = String.format("%s", findViewById<TextInputEditText>(ViewIds.bankChoiceInput).getText())
            val trimmedBank = bankName.trim { it <= ' ' }
            if (trimmedBank.isEmpty()) {
                Toast.makeText(applicationContext, "Pilih Bank Anda", Toast.LENGTH_LONG).show()
                return
            }
            // Reads the account holder input, which the toast names; the next check reads the
            // account number input.
            val accountNumber = String.format("%s", findViewById<TextInputEditText>(ViewIds.accountHolderInput).getText())
            val trimmedAccount = accountNumber.trim { it <= ' ' }
            if (trimmedAccount.isEmpty()) {
                Toast.makeText(applicationContext, "Isi Nama Pemilik Rekening", Toast.LENGTH_LONG).show()
                return
            }
            val accountName = String.format("%s", findViewById<TextInputEditText>(ViewIds.accountNumberInput).getText())
            val trimmedName = accountName.trim { it <= ' ' }
            if (trimmedName.isEmpty()) {
                Toast.makeText(applicationContext, "Isi Nomor Rekening", Toast.LENGTH_LONG).show()
                return
            }
            // The request gets the untrimmed text, so leading or trailing spaces that passed the
            // checks are sent as typed.
            val fullAccountName = String.format("%s", findViewById<TextInputEditText>(ViewIds.accountHolderInput).getText())
            val accountNum = String.format("%s", findViewById<TextInputEditText>(ViewIds.accountNumberInput).getText())
            progressDialog?.setMessage("Mohon Tunggu")
            progressDialog?.setCancelable(false)
            // The Start hook shows the dialog and the Finish hook dismisses it. Success and
            // Failure dismiss it too, so it is hidden on every path that runs.
            val request = ApiRequest(ApiClient.getAccountService().insertRek(BankAccount.buildAccountRequest(bankId, accountNum, fullAccountName)))
                .withStart {
                    progressDialog?.show()
                }
                .withFinish {
                    progressDialog?.dismiss()
                }
                .withSuccess { _: BankAccount, _: String, _: Int? ->
                    progressDialog?.dismiss()
                    // RESULT_OK tells the caller that an account was added.
                    setResult(RESULT_OK)
                    finish()
                }
                .withFailure { error: ErrorMessage ->
                    progressDialog?.dismiss()
                    // A session-expired error opens the PIN dialog. Any other error shows an
                    // indefinite Snackbar (length -2) whose Ulang action re-executes the stored
                    // saveRequest.
                    if (error.isUnauthorized) {
                        showSessionExpiredDialog()
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), error.toString(), -2).setAction("Ulang", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                saveRequest?.execute()
                            }
                        }).show()
                    }
                }
            // Stored before execute so the retry action refers to this latest request.
            saveRequest = request
            request?.execute()
        } else if (v?.id == ViewIds.bankChoiceInput) {
            progressDialog?.setMessage("Mohon Tunggu")
            progressDialog?.setCancelable(false)
            val request = ApiRequest(ApiClient.getAccountService().getBank())
                .withStart {
                    progressDialog?.show()
                }
                .withFinish {
                    progressDialog?.dismiss()
                }
                .withSuccess { banks: ArrayList<Bank>, _: String, _: Int? ->
                    progressDialog?.dismiss()
                    // The sheet's listener fills the bank field and sets bankId when a bank is
                    // chosen.
                    BankSelectionSheet(this@BraneliaAddAccountActivity, banks).setOnBankSelectedListener(AddAccountBankPickListener(this@BraneliaAddAccountActivity)).show()
                }
                .withFailure { error: ErrorMessage ->
                    progressDialog?.dismiss()
                    if (error.isUnauthorized) {
                        showSessionExpiredDialog()
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), error.toString(), -2).setAction("Ulang", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                bankRequest?.execute()
                            }
                        }).show()
                    }
                }
            bankRequest = request
            request?.execute()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_account)
        progressDialog = ProgressDialog(this)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The save button and the bank field both route to onClick, which tells them apart by view
        // id.
        findViewById<Button>(ViewIds.saveButton).setOnClickListener(this)
        findViewById<TextInputEditText>(ViewIds.bankChoiceInput).setOnClickListener(this)
    }

    companion object {
        @JvmStatic
        fun getBankRequest(activity: BraneliaAddAccountActivity): ApiRequest<ArrayList<Bank>>? {
            return activity.bankRequest
        }

        @JvmStatic
        fun getSaveRequest(activity: BraneliaAddAccountActivity): ApiRequest<BankAccount>? {
            return activity.saveRequest
        }

        @JvmStatic
        fun getProgressDialog(activity: BraneliaAddAccountActivity): ProgressDialog? {
            return activity.progressDialog
        }

        /**
         * Called by AddAccountBankPickListener to store the picked bank's id in the private field.
         */
        @JvmStatic
        fun setBankId(activity: BraneliaAddAccountActivity, id: Int?) {
            activity.bankId = id
        }

        @JvmStatic
        fun handleSessionExpired(activity: BraneliaAddAccountActivity) {
            activity.showSessionExpiredDialog()
        }
    }
}
