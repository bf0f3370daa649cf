/*
 * Shows a withdrawal confirmation screen: it reads an account id and an amount string from the
 * launching intent, then runs two network requests, one for the current balance and one for the
 * withdraw fee with the destination account details, and fills the screen from their results. Both
 * requests are kept as reusable callbacks, so pull-to-refresh, retry actions and a re-activated
 * session can run them again. An unauthorized failure from either request opens a session dialog
 * that starts the session PIN screen with request code 712. The Continue button starts the PIN
 * confirmation screen with code 800, and a RESULT_OK from it closes this screen with RESULT_OK.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.bank.model.BankTransferInfo
import app.catalog.UserManager2
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.model.Card
import app.network3.ApiCallback
import app.network3.ApiClient
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.WithdrawAdapter
import com.telvilor.main.ui.LayoutError
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.util.Locale

class BraneliaWithdrawConfirmationActivity : BaseActivity2(), View.OnClickListener {

    companion object IntentFactory {
        fun createIntent(context: Context, rekId: Int?, amount: String?): Intent {
            val intent = Intent(context, BraneliaWithdrawConfirmationActivity::class.java)
            intent.putExtra("WithdrawConfirmation.REKID", rekId)
            intent.putExtra("WithdrawConfirmation.AMOUNT",  amount)
            return intent
        }
    }

    private var rekId: Int? = null
    private var amount: String? = null
    private var amountValue: Double? = 0.0
    /**
     * Both callbacks are held as fields so that refresh, the retry actions and onActivityResult
     * can execute the same request again.
     */
    private var cardCallback: ApiCallback<Card>? = null
    private var bankCallback: ApiCallback<BankTransferInfo>? = null

    lateinit var adapter: WithdrawAdapter
    private val notes = ArrayList<String>()

    /**
     * Reads the formatted value from UserManager2, so it only shows a new balance after the
     * balance success handler has stored it there.
     */
    private fun showFormattedBalance() {
        val mWithdrawBalance: TextView = findViewById(ViewIds.balanceText)
        mWithdrawBalance.text = UserManager2.getFormattedBalance()
    }

    private fun showSessionExpiredDialog() {
        // The dialog cannot be dismissed, so the user must pick one button: cancel closes this
        // screen, and ok starts the session PIN screen, whose result comes back as request 712.
        val dialog = ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
        dialog.withCancelable(false)
            .withOkButton(true)
            .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                override fun onCancelClick() { finish() }

                override fun onOkClick() { startActivityForResult(Intent(this@BraneliaWithdrawConfirmationActivity, BraneliaSessionPINActivity::class.java), 712) }
            })
        dialog.show()
    }

    private fun addAmounts(amount1: Double, amount2: Double) : Double {
        return amount1 + amount2
    }

    /**
     * Only RESULT_OK is handled, so a cancelled PIN or session screen leaves this screen as it
     * was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Session re-activated: reload both requests
                712 -> { cardCallback?.execute(); bankCallback?.execute() }
                // Withdrawal confirmed with PIN
                800 -> { setResult(Activity.RESULT_OK); finish() }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The id of the button the listener is set on (continueButton).
            R.id.continueButton -> {
                // The amount string is parsed again here, and rekId is the value onCreate read.
                val request = Intent(BraneliaPinConfirmationWithdrawActivity.createIntent(this@BraneliaWithdrawConfirmationActivity, rekId, amount?.toDouble()))
                startActivityForResult(request, 800)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_confirmation)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without extras, the toast is shown and onCreate returns before any callback is built, so
        // both fields stay null and every later call through them does nothing.
        val extras = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish(); return
        }

        // getInt returns 0 when the key is missing.
        rekId = extras.getInt("WithdrawConfirmation.REKID")
        amount = extras.getString("WithdrawConfirmation.AMOUNT")

        // While the balance request runs, the balance text is hidden, pull-to-refresh is disabled
        // and its spinner stopped, and the progress bar is shown. A success turns refresh back on.
        cardCallback = ApiCallback(ApiClient.getAccountService().getBalance())
                .onStart {
                    findViewById<TextView>(ViewIds.balanceText).visibility = View.GONE
                    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = false
                    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
                    findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                }
                .onFinish {
                    findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                }
                .onSuccess { branelia, _, _ ->
                    findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                    findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    findViewById<TextView>(ViewIds.balanceText).visibility = View.VISIBLE

                    // The balance is stored before showFormattedBalance reads it back.
                    UserManager2.setBraneliaBalance(branelia.balance)
                    showFormattedBalance()
                }
                .onFailure {
                    findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    findViewById<TextView>(ViewIds.balanceText).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.balanceText).text = "-"

                    // A non-session error shows a snackbar that stays until acted on, and its
                    // action re-runs the same balance request.
                    if (it.isUnauthorized()) { showSessionExpiredDialog() } else {
                        val title = it.toString()
                        val mSnackbar = Snackbar.make(findViewById(android.R.id.content), title, Snackbar.LENGTH_INDEFINITE)
                        mSnackbar.setAction("Ulang") { cardCallback?.execute() }.show()
                    }
                }
        cardCallback?.execute()

        // The request body is built once from rekId and the parsed amount, so each refresh or
        // retry sends the same values.
        bankCallback = ApiCallback(ApiClient.getAccountService().getWithdrawFee(BankTransferInfo.buildAmountBody(rekId, amount?.toDouble())))
                .onStart {  }
                .onFinish {  }
                .onSuccess { confirmationBank, req, code ->
                    Picasso.get()
                            .load(if (TextUtils.isEmpty(confirmationBank.bankLogo)) null else Uri.parse(confirmationBank.bankLogo))
                            .placeholder(R.drawable.loadingezee)
                            .error(R.drawable.loadingezee)
                            .fit()
                            .centerCrop()
                            .into(findViewById<ImageView>(ViewIds.bankLogoImage))

                    // amountValue keeps its initial 0.0 until this success handler runs; the
                    // Continue button sends the requested amount directly.
                    amountValue = amount?.toDouble()
                    // The total exists only when both the amount and the fee are non-null. For
                    // example, amount "50000" with fee 6500.0 gives 56500.0.
                    val totalAmount: Double? = amountValue?.let { value -> confirmationBank.feeBank?.let { fee -> addAmounts(value, fee) } }
                    // Italian number format groups with dots and toLong drops fractions, so
                    // 56500.0 shows as "Rp 56.500" and 1234.9 shows as "Rp 1.234". A null value
                    // shows "-".
                    findViewById<TextView>(ViewIds.amountText).text = amountValue?.let { "Rp " + NumberFormat.getInstance(Locale.ITALY).format(it.toLong()) } ?: "-"
                    findViewById<TextView>(ViewIds.feeText).text = confirmationBank.feeBank?.let { "Rp " + NumberFormat.getInstance(Locale.ITALY).format(it.toLong()) } ?: "-"
                    findViewById<TextView>(ViewIds.totalText).text = totalAmount?.let { "Rp " + NumberFormat.getInstance(Locale.ITALY).format(it.toLong()) } ?: "-"
                    findViewById<TextView>(ViewIds.accountNumberText)?.text = confirmationBank.rekNo
                    findViewById<TextView>(ViewIds.accountNameText)?.text = confirmationBank.rekName
                }
                .onFailure {
                    // Any other error goes to the error layout, whose retry listener executes the
                    // fee request again.
                    if (it.isUnauthorized()) { showSessionExpiredDialog() } else {
                        findViewById<LayoutError>(ViewIds.layoutError)?.setText(it.toString())
                        findViewById<LayoutError>(ViewIds.layoutError)?.setListener { bankCallback?.execute() }
                        findViewById<LayoutError>(ViewIds.layoutError)?.show()
                    }
                }
        bankCallback?.execute()

        // The two confirmation notes are read from string resources and become the rows shown by
        // the adapter.
        notes.add(getString(R.string.branelia_withdraw_confirmation_one))
        notes.add(getString(R.string.branelia_withdraw_confirmation_two))

        adapter = WithdrawAdapter(notes)
        val list: RecyclerView = findViewById(ViewIds.historyList)
        list.setHasFixedSize(true)
        // With nested scrolling turned off, the list does not take part in its parent's nested
        // scrolling.
        list.setNestedScrollingEnabled(false)
        list.setAdapter(adapter)

        findViewById<Button>(ViewIds.continueButton).setOnClickListener(this)
        // Refresh re-runs both requests in the same order as onCreate and onActivityResult.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { cardCallback?.execute(); bankCallback?.execute() }
    }
}
