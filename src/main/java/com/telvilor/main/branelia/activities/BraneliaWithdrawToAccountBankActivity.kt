/*
 * Shows the user's balance and registered bank accounts, and lets them start a withdrawal to one
 * of those accounts. onCreate builds two reusable ApiCallback loaders, one for the balance and one
 * for the account list. It runs both at start, and again on swipe-to-refresh, after the session is
 * renewed and after an account is added. A successful balance load caches the balance in
 * UserManager2, and the withdraw click checks the typed amount against that cache before opening
 * the confirmation screen. Request codes 712, 1 and 800 link each launched screen to its branch in
 * onActivityResult.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import app.bank.model.BankAccount
import app.catalog.UserManager2
import app.dialog4.ConfirmDialog2
import app.model.Card
import app.network3.ApiCallback
import app.network3.ApiClient
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.OwnBankAdapter
import com.telvilor.main.branelia.adapter.WithdrawAdapter
import com.google.android.material.snackbar.Snackbar
import dialog.AmountTextWatcher
import kotlinx.android.synthetic.main.activity_branelia_withdraw_to_account_bank.*

class BraneliaWithdrawToAccountBankActivity : BaseActivity2(), View.OnClickListener {

    // Kept as fields so retry actions, swipe refresh and onActivityResult can call execute again
    // on the same configured loader.
    private var balanceLoader: ApiCallback<Card>? = null
    private var accountsLoader: ApiCallback<ArrayList<BankAccount>>? = null

    lateinit var adapter: OwnBankAdapter
    lateinit var withdrawAdapter: WithdrawAdapter

    // Labels for the static entries in withdrawOptionList, filled from three string resources in
    // onCreate before WithdrawAdapter is built from them.
    private var addAccountOptions: ArrayList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_withdraw_to_account_bank)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        addAccountOptions?.add(getString(R.string.branelia_withdraw_add_account_bank_one))
        addAccountOptions?.add(getString(R.string.branelia_withdraw_add_account_bank_two))
        addAccountOptions?.add(getString(R.string.branelia_withdraw_add_account_bank_three))
        withdrawAdapter = WithdrawAdapter(addAccountOptions)
        withdrawOptionList.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = withdrawAdapter
        }

        // The account adapter is created before accountsLoader can call setItems on it;
        // historyList is bound to it only after the request has been started.
        adapter = OwnBankAdapter()

        // While running, this loader hides the balance and disables swipe refresh; only a success
        // re-enables refresh. On success it stores result.balance in UserManager2, and showBalance
        // then reads it back formatted.
        balanceLoader = ApiCallback<Card>(ApiClient.getAccountService().getBalance())
                .onStart {
                    balanceText.visibility = View.GONE
                    swipeRefresh?.isEnabled = false
                    swipeRefresh?.isRefreshing = false
                    balanceProgress?.visibility = View.VISIBLE
                }
                .onFinish {
                    balanceProgress?.visibility = View.GONE
                }
                .onSuccess { result, _, _ ->
                    swipeRefresh?.isEnabled = true
                    balanceProgress?.visibility = View.GONE
                    balanceText.visibility = View.VISIBLE
                    UserManager2.setBraneliaBalance(result.balance)
                    showBalance()
                }
                .onFailure {
                    balanceProgress?.visibility = View.GONE
                    balanceText.visibility = View.VISIBLE
                    // On failure a dash replaces the balance. An unauthorized failure opens the
                    // session dialog; any other failure shows an indefinite snackbar whose action
                    // reruns this same loader.
                    balanceText.text = "-"
                    if (it.isUnauthorized) {
                        showSessionExpired()
                    } else {
                        Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ulang") { balanceLoader?.execute() }
                                .show()
                    }
                }

        balanceLoader?.execute()

        // AmountTextWatcher formats the field as the user types; the withdraw check reads the
        // amount back through AmountTextWatcher.getText rather than from the raw text.
        amountInput?.addTextChangedListener(AmountTextWatcher(amountInput))

        accountsLoader = ApiCallback<ArrayList<BankAccount>>(ApiClient.getAccountService().getBankAccount())
                .onStart {
                    accountsProgress.visibility = View.VISIBLE
                    historyList.visibility = View.GONE
                }
                .onFinish {
                    accountsProgress.visibility = View.GONE
                    historyList.visibility = View.VISIBLE
                }
                .onSuccess { result, _, _ ->
                    accountsProgress.visibility = View.GONE
                    historyList.visibility = View.VISIBLE
                    adapter.setItems(result)
                    // The account count decides the controls. With 0 accounts the add-account
                    // entry shows and withdraw is disabled, since there is nothing to pick. Any
                    // other count, for example 2 or more than 3, shows the entry and enables
                    // withdraw.
                    if (result.size == 0) {
                        addAccountLayout.visibility = View.VISIBLE
                        withdrawButton.isEnabled = false
                        withdrawButton.isClickable = false
                    } else if (result.size == 3) {
                        // Hide the add-account entry once three accounts are registered
                        addAccountLayout.visibility = View.GONE
                        withdrawButton.isEnabled = true
                        withdrawButton.isClickable = true
                    } else {
                        withdrawButton.isEnabled = true
                        addAccountLayout.visibility = View.VISIBLE
                        withdrawButton.isClickable = true
                    }
                }
                .onFailure {
                    accountsProgress.visibility = View.GONE
                    historyList.visibility = View.GONE
                    if (it.isUnauthorized) {
                        showSessionExpired()
                    } else {
                        // Failures that are not unauthorized show the inline error layout with the
                        // failure message and a retry button that reruns accountsLoader.
                        layoutError.setText(it.message)
                        layoutError.setButtonText("Ulang")
                        layoutError.setListener { accountsLoader?.execute() }
                        layoutError.show()
                    }
                }

        accountsLoader?.execute()

        historyList.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = this@BraneliaWithdrawToAccountBankActivity.adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        addAccountLayout.setOnClickListener(this)
        withdrawButton.setOnClickListener(this)

        // Refresh reruns the same pair of loaders that runs at start, both at once.
        swipeRefresh.setOnRefreshListener {
            balanceLoader?.execute()
            accountsLoader?.execute()
        }
    }

    private fun showBalance() {
        balanceText.text = UserManager2.getFormattedBalance()
    }

    // Non-cancelable dialog: OK starts the session PIN screen under request code 712, and cancel
    // closes this activity.
    private fun showSessionExpired() {
        ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda"
                        , "ok", "batal").withCancelable(false)
                .withOkButton(true)
                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                    override fun onOkClick() {
                        val intent = Intent(this@BraneliaWithdrawToAccountBankActivity
                                , BraneliaSessionPINActivity::class.java)
                        startActivityForResult(intent, 712)
                    }

                    override fun onCancelClick() {
                        finish()
                    }
                })
                .show()
    }

    // Only RESULT_OK is handled. Codes 712 (session PIN screen) and 1 (add-account screen) reload
    // the balance and accounts, and 800 (confirmation screen) passes RESULT_OK back and closes
    // this screen. Other codes, and any other result, are ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                712 -> {
                    balanceLoader?.execute()
                    accountsLoader?.execute()
                }
                1 -> {
                    balanceLoader?.execute()
                    accountsLoader?.execute()
                }
                800 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The ids of the views the listener is set on (addAccountLayout, withdrawButton); the
            // names buttonAddAccount / buttonWithdraw matched no view that has it.
            R.id.addAccountLayout -> {
                val intent = Intent(this, BraneliaAddAccountActivity::class.java)
                startActivityForResult(intent, 1)
            }
            R.id.withdrawButton -> {
                // Blank or whitespace-only input is rejected first with its own message, before
                // any parsing is tried.
                if (amountInput.text.toString().trim { it <= ' ' }.isEmpty()) {
                    amountInput.error = "Masukkan Nominal Transfer"
                    amountInput.requestFocus()
                    return
                }
                // Compares against the balance cached at the last successful balance load, so the
                // limit can lag behind the server until a refresh.
                // The field shows the amount grouped by AmountTextWatcher ("50.000"); its digits
                // are the amount (the text itself is no number).
                if ((AmountTextWatcher.getText(amountInput).toLongOrNull() ?: Long.MAX_VALUE) > UserManager2.getBraneliaBalance()) {
                    // If the value from getText cannot be parsed as a Long, it is treated as
                    // Long.MAX_VALUE and rejected. For example, with a cached balance of 40000, an
                    // amount of 50000 is rejected and 40000 passes.
                    amountInput.error = "Nominal Transfer Tidak Valid"
                    amountInput.requestFocus()
                    return
                }
                // Passes the selected account's rekId, which is null when getSelected returns
                // null, and the amount from getText to the confirmation screen. Request code 800
                // lets its OK result close this screen as well.
                val intent = Intent(BraneliaWithdrawConfirmationActivity.createIntent(this, adapter.getSelected()?.rekId, AmountTextWatcher.getText(amountInput)))
                startActivityForResult(intent, 800)
            }
        }
    }

    companion object {

        /**
         * Builds the intent that opens this screen and stores title under the extra key shown.
         */
        fun createIntent(context: Context, title: String): Intent {
            val intent = Intent(context, BraneliaWithdrawToAccountBankActivity::class.java)
            intent.putExtra("BraneliaWithdrawToAccountBankActivity.title", title)
            return intent
        }
    }
}
