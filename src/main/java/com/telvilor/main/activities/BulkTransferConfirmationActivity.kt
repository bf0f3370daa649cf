/*
 * Confirmation screen for a bulk transfer of vouchers to a profile found by phone. createIntent
 * packs the profile and the voucher list as extras; onCreate reads them back, lists the vouchers
 * grouped by the adapter and collects their ids. Pressing submit checks the password and sends the
 * ids, the password, the profile's phone and the notes in one request. On success, the dialog's
 * check action returns RESULT_OK with the ids to the caller, and onDestroy cancels a request that
 * is still running.
 */
package com.telvilor.main.activities

import app.util.withPositiveButton
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager2
import app.network3.ApiService
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.dranoto.adapter.DranoToDetailAdapter
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.ProfileByPhone
import com.telvilor.main.model.SuccessMessage
import com.google.android.material.textfield.TextInputEditText
import app.dialog5.BulkTransferDialog
import network.BaseCallback
import app.util.createMessageDialog
import app.util.createProgressDialog

class BulkTransferConfirmationActivity : BaseActivity2(), View.OnClickListener, DranoToDetailAdapter.DetailClickListener {

    private var profile: ProfileByPhone? = null
    private var evouchers: ArrayList<DranoTo>? = null
    /**
     * Filled in onCreate in the order of the voucher list, one id per voucher with duplicates
     * kept; readable from outside but set only here.
     */
    var dranotoIds: ArrayList<Long>? = null
        private set

    private var adapter: DranoToDetailAdapter? = null

    /**
     * The pending transfer call, kept so onDestroy can cancel it; each submit replaces it.
     */
    private var disposable: BaseCallback<SuccessMessage>? = null;

    /**
     * Voucher clicks in the list are ignored on this screen.
     */
    override fun onVoucherClick(dranoTo: DranoTo?) {

    }

    override fun onClick(view: View?) {
        when (view?.getId()) {
            // The submit button's listener is set under submit_button (onCreate), so its clicks
            // come under that id.
            R.id.submit_button -> {
                var notes: String = findViewById<TextInputEditText>(R.id.notes_input).text.toString()
                // Trims every character up to and including space, so tabs, newlines and other
                // control characters are stripped too.
                notes = notes.trim { it <= ' '}
                if (notes.isEmpty()) {
                    notes = ""
                }

                var password: String = findViewById<TextInputEditText>(R.id.password_input).text.toString()
                password = password.trim { it <= ' ' }
                // An empty or whitespace-only password stops here with an error on the field, and
                // no request is made.
                if (password.isEmpty()) {
                    findViewById<TextInputEditText>(R.id.password_input).setError("Password tidak boleh kosong")
                    findViewById<TextInputEditText>(R.id.password_input).requestFocus()
                    return
                }

                val progressDialog: ProgressDialog = createProgressDialog(message = "Mohon Tunggu")
                val bulkTransferDranoTo: ApiService = ApiManager2.ezServiceLongTimeOut
                // Passes the ids, password, profile phone and notes in that order; the phone is
                // null if the profile extra was missing.
                disposable = bulkTransferDranoTo.bulkTransferDranoTo(DranoTo.createRedeemParams(dranotoIds, password, profile?.mobilePhone, notes)).toLogoutAware()
                        .setOnStart {
                            progressDialog.show()
                        }
                        .setOnFinish { progressDialog.dismiss() }
                        .setOnSuccess { message: SuccessMessage?, _: String ->
                            BulkTransferDialog(this)
                                    .setListener(object : BulkTransferDialog.CheckListener {
                                        override fun onCheck() {
                                            val intent = Intent()
                                            // The result carries isOld = true and the same id list
                                            // that was sent, so the caller receives exactly the
                                            // transferred ids.
                                            intent.putExtra("isOld", true);
                                            intent.putExtra("dranotoIds", dranotoIds);
                                            setResult(Activity.RESULT_OK, intent)
                                            finish()
                                        }
                                    })
                                    .show()
                        }
                        .setOnFailure { exception ->
                            progressDialog.dismiss()
                            // The failure dialog shows the exception's toString() with a single Ok
                            // button.
                            val dialog = createMessageDialog(message = exception.toString())
                            dialog.withPositiveButton("Ok").show()
                        }
                // Nothing is sent until load() is called; the callbacks above only register
                // handlers.
                disposable?.load()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bulk_transfer_confirmation)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle: Bundle? = intent.extras
        // Without extras nothing can be shown, so the screen reports it and closes; return keeps
        // the rest of onCreate from running after finish().
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // as? yields null when an extra is missing or of another type, rather than throwing.
        profile = bundle.get(PROFILE_KEY) as? ProfileByPhone
        @Suppress("UNCHECKED_CAST")
        evouchers = bundle.get(EVOUCHERS_KEY) as? ArrayList<DranoTo>

        adapter = DranoToDetailAdapter().apply { setOnVoucherClickListener(this@BulkTransferConfirmationActivity) }
        findViewById<RecyclerView>(R.id.history_list).setHasFixedSize(false)
        findViewById<RecyclerView>(R.id.history_list).adapter = adapter
        findViewById<RecyclerView>(R.id.history_list).layoutManager = LinearLayoutManager(applicationContext)
        adapter?.groupVouchers(evouchers)

        dranotoIds = ArrayList()
        // Requires the voucher extra: the !! throws if it was missing or not a list.
        for (voucher in evouchers!!) {
            dranotoIds?.add(voucher.tevoucherId)
        }

        findViewById<TextView>(R.id.username_text).text = profile?.username
        findViewById<TextView>(R.id.mobile_text).text = profile?.mobilePhone
        findViewById<Button>(R.id.submit_button).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a transfer request still in flight so its callbacks do not reach a destroyed screen.
        disposable?.cancel()
    }

    companion object {

        /**
         * Keys are prefixed with the class name so they do not clash with other extras in the same
         * Intent.
         */
        private val PROFILE_KEY = "BulkTransferConfirmationActivity.profile.by.phone"
        private val EVOUCHERS_KEY = "BulkTransferConfirmationActivity.evouchers"

        fun createIntent(context: Context, profile: ProfileByPhone, eVouchers: ArrayList<DranoTo>?): Intent {
            val intent = Intent(context, BulkTransferConfirmationActivity::class.java)
            intent.putExtra(PROFILE_KEY, profile)
            intent.putExtra(EVOUCHERS_KEY, eVouchers)
            return intent
        }
    }
}
