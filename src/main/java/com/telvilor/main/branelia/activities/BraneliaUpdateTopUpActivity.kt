/*
 * Loads and shows the details of one card, identified by the Long passed to createIntent, and lets
 * the user delete it from the options menu. onCreate reads that value into changeLimit, which both
 * the detail request and the delete request send. Deleting goes through a DeleteAccountDialog, and
 * only its confirm callback starts the delete call. That call's start and finish show and hide a
 * blocking progress dialog. A successful delete, or a RESULT_OK for request code 124, closes the
 * screen with RESULT_OK.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import app.network3.ApiCallback
import app.network3.ApiClient
import app.payment.model2.CardDetail
import app.payment.model2.DeleteCardRequest
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.DeleteAccountDialog
import logging.Logger

class BraneliaUpdateTopUpActivity : BaseActivity2() {

    private var deleteDialog: DeleteAccountDialog? = null

    private var loadTask: ApiCallback<CardDetail>? = null
    private var deleteTask: ApiCallback<DeleteCardRequest>? = null

    /**
     * Holds the value passed to createIntent as accountNumber; getLong gives 0 when the key is
     * absent, so this is never null once onCreate has read it.
     */
    private var changeLimit: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_update_top_up)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras

        if (extras==null){
            Toast.makeText(this.applicationContext,"Bundle NULL",Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        changeLimit = extras.getLong(EXTRA_CHANGE_LIMIT)

        // The detail request runs once in onCreate. Success fills the bank name, card number and
        // daily limit views; failure shows the error as a long toast and is not retried.
        loadTask = ApiCallback(
                ApiClient.getAccountService().fetchCardDetail(CardDetail.createBody(changeLimit))
        )
            .onStart { }
            .onFinish { }
            .onSuccess { detailDebitCard, errorId, _ ->
                bindDetail(detailDebitCard)
            }
            .onFailure {
                Toast.makeText(this,it.toString(),Toast.LENGTH_LONG).show()
            }

        loadTask?.execute()
    }

    /**
     * A null detail leaves the layout's text views as they are.
     */
    private fun bindDetail(detail: CardDetail?) {

        if (detail != null){
            findViewById<TextView>(ViewIds.bankNameText).text = detail.bankName
            findViewById<TextView>(ViewIds.cardNumberText).text = detail.cardNumber
            findViewById<TextView>(ViewIds.dailyLimitText).text = detail.dailyLimit
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_one_click,menu)
        return true
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete){

            // (A second DeleteAccountDialog without a listener was shown here too, under this one,
            // so its HAPUS did nothing; only the dialog below is shown now.)

            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Mohon Tunggu")
            // Non-cancelable, so the user cannot dismiss it while the delete request runs; the
            // request's start and finish callbacks show and hide it.
            progressDialog.setCancelable(false)

            // The dialog is also kept in deleteDialog. The delete request is built only inside
            // onConfirm, so closing the dialog any other way sends nothing.
            val confirmDialog = DeleteAccountDialog(this).also { deleteDialog = it }.setListener(object : DeleteAccountDialog.DeleteConfirmListener{
                override fun onConfirm() {

                    Logger.log("Button hapus click")

                    deleteTask = ApiCallback(
                            ApiClient.getAccountService().deleteCard(DeleteCardRequest.createBody(changeLimit))
                    )
                        .onStart {
                            progressDialog.show()
                        }
                        .onFinish {
                            progressDialog.dismiss()
                        }
                        .onSuccess { deleteAccount, _, _ ->

                            setResult(Activity.RESULT_OK)
                            // The response body is not read; any success simply reports RESULT_OK
                            // to the caller and closes the screen.
                            finish()
                        }
                        .onFailure {
                            Toast.makeText(this@BraneliaUpdateTopUpActivity,it.toString(),Toast.LENGTH_LONG).show()
                        }

                    deleteTask?.execute()
                }

            })
            confirmDialog?.show()
        }
        // The super call runs for every item, including after the delete dialog is shown, so its
        // return value decides whether the selection counts as handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 124 with RESULT_OK closes this screen, passing RESULT_OK on.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                124 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * The key says changelimit although it carries the account number; createIntent and
         * onCreate must both keep using this same constant.
         */
        private const val EXTRA_CHANGE_LIMIT = "BraneliaUpdateExpressCheckOutActivity.changelimit"
        fun createIntent(
                context: Context,
                accountNumber: Long
        ) : Intent{
            val intent = Intent(context,BraneliaUpdateTopUpActivity::class.java)
            intent.putExtra(EXTRA_CHANGE_LIMIT, accountNumber)
            return  intent
        }
    }

}
