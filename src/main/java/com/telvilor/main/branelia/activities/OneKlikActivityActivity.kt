/*
 * Shows a top-up screen that loads the user's debit cards and preset amounts from the account
 * service, lets the user pick a card and an amount, and opens a confirmation screen. A single
 * reusable load call, built in onCreate, feeds showCards. showCards switches between a
 * registered-card layout and a not-registered layout and fills the amount list. Taps on a card
 * open a bottom sheet or a registration screen, and the continue button runs submitTopUp, which
 * checks the amount first. Child screens report back through onActivityResult: a successful card
 * change reloads the list, and a successful top-up closes this screen with RESULT_OK.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di3.ViewIds
import app.network3.ApiCallback
import app.network3.ApiClient
import app.payment.model2.BankCard
import app.payment.model2.CardListResponse
import app.payment.model2.DenomItem
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.DenomAdapter
import com.telvilor.main.branelia.dialog.AccountBottomSheetDialog
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import dialog.AmountTextWatcher

class OneKlikActivityActivity : BaseActivity2(), DenomAdapter.OnDenomClickListener, View.OnClickListener {
    /**
     * Built once in onCreate and run again by pull-to-refresh, by the snackbar retry action, and
     * after a successful card registration or update.
     */
    private var loadTask: ApiCallback<CardListResponse>? = null
    /**
     * Attached to the list in onCreate; showCards attaches a new adapter instead of reusing this
     * one.
     */
    private var adapter: DenomAdapter? = null
    /**
     * Supplies the card id, bank name and number to the confirmation and update screens; set by
     * bindDefaultCard or the bottom sheet, and null until one of them runs.
     */
    private var selectedCard: BankCard? = null
    /**
     * Holds the last non-empty card list; the bottom sheet opens only after this is set.
     */
    private var cards: ArrayList<BankCard>? = null
    /**
     * Android ID and WebView user agent joined by "||", built in onCreate and passed to the
     * confirmation and registration screens.
     */
    private var deviceInfo: String? = null

    private fun setSelectedCard(card: BankCard?) {
        this@OneKlikActivityActivity.selectedCard = card
    }

    private fun onCardsLoaded(response: CardListResponse?) {
        this@OneKlikActivityActivity.showCards(response)
    }

    private fun refresh() {
        this@OneKlikActivityActivity.loadTask?.execute()
    }

    /**
     * Runs after each successful load; the layout switch also enables or greys out the continue
     * button, so an empty card list cannot reach submitTopUp.
     */
    private fun showCards(response: CardListResponse?) {

        // A missing card list is treated like a non-empty one; only an empty list shows the registration layout
        if (response!!.debitCards?.size == 0) {
            findViewById<RelativeLayout>(ViewIds.notRegisteredCardLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.registeredCardLayout).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.continueButton).isEnabled = false
            findViewById<RelativeLayout>(ViewIds.continueButton).isClickable = false
            findViewById<RelativeLayout>(ViewIds.continueButton).setBackgroundResource(R.color.gray)
            findViewById<LinearLayout>(ViewIds.manageCardButton).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.manageCardButton).isClickable = false

        } else {
            findViewById<RelativeLayout>(ViewIds.registeredCardLayout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.notRegisteredCardLayout).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.continueButton).isEnabled = true
            findViewById<RelativeLayout>(ViewIds.continueButton).isClickable = true
            findViewById<RelativeLayout>(ViewIds.continueButton).setBackgroundResource(R.drawable.gradient_button_branelia)
            findViewById<LinearLayout>(ViewIds.manageCardButton).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.manageCardButton).isClickable = true
            cards = response.debitCards
            bindDefaultCard(response.debitCards)
        }

        // A null amount list leaves the new adapter empty; the listener sends item taps to
        // onDenomClick.
        val adapter = DenomAdapter()
        val denomTopups = response.denomTopups
        if (denomTopups != null) {
            adapter.setItems(ArrayList(denomTopups))
        }
        adapter.setListener(this)

        val recyclerViewData: RecyclerView? = findViewById(ViewIds.denomRecyclerView);
        recyclerViewData?.adapter = adapter

    }

    /**
     * Each card flagged default overwrites the one before it, so with two defaults the later one
     * wins; with none, selectedCard and the labels keep their previous values.
     */
    private fun bindDefaultCard(list: ArrayList<BankCard>?) {
        if (list != null) {
            for (i in list.indices) {
                if (list[i].isDefault == true) {
                    selectedCard = list[i]
                    findViewById<TextView>(ViewIds.bankNameText).text = list[i].bankName
                    findViewById<TextView>(ViewIds.cardNumberText).text = "${list[i].credentialNumber}"
                    // An empty logo string loads null, so Picasso shows the stub image instead of
                    // making a request.
                    Picasso.get()
                        .load(if (TextUtils.isEmpty(list[i].logo)) null else Uri.parse(list[i].logo))
                        .placeholder(R.drawable.stub)
                        .error(R.drawable.stub)
                        .fit()
                        .centerInside()
                        .into(findViewById<ImageView>(ViewIds.bankLogoImage))
                }
            }
        }
    }

    override fun onDenomClick(denom: DenomItem) {
        // Writes the amount as a whole number, e.g. 50000.0 becomes "50000", which then passes
        // through the amount watcher like typed input.
        findViewById<EditText>(ViewIds.nominalEditText).setText("${denom?.denomValue?.toLong()}")
    }

    /**
     * Checks run in order: empty field, then below 10000, then a non-numeric or out-of-Int-range
     * value caught as NumberFormatException; each failure marks the field and stops.
     */
    fun submitTopUp() {
        val amountString = AmountTextWatcher.getText(findViewById<EditText>(ViewIds.nominalEditText))
        if (amountString.isEmpty()) {
            findViewById<EditText>(ViewIds.nominalEditText).error = "Masukkan Nominal!"
            findViewById<EditText>(ViewIds.nominalEditText).requestFocus()
            return
        }

        try {
            // For example, 9999 is rejected and 10000 passes; an amount beyond Int range throws
            // here and goes to the catch block.
            if (amountString.toInt() < 10000) {
                findViewById<EditText>(ViewIds.nominalEditText).error = "Nominal top up Rp 10.000"
                findViewById<EditText>(ViewIds.nominalEditText).requestFocus()
                return
            }

            val card = selectedCard
            // Request code 730 links this launch to the branch in onActivityResult that finishes
            // this screen.
            startActivityForResult(
                Intent(
                    BraneliaTopUpConfirmationActivity.createIntent(
                        this,
                        card?.dbcardId,
                        AmountTextWatcher.getText(findViewById<EditText>(ViewIds.nominalEditText)),
                        card?.bankName,
                        card?.credentialNumber,
                        deviceInfo
                    )
                ), 730
            )
        } catch (e: NumberFormatException) {
            findViewById<EditText>(ViewIds.nominalEditText).error = "Number Format Exception"
            findViewById<EditText>(ViewIds.nominalEditText).requestFocus()
            return
        }
    }

    fun getDeviceInfo(): String? {
        return deviceInfo
    }

    /**
     * Results other than RESULT_OK are ignored; 124 comes from the update screen and 125 from
     * registration, and both reload the card list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                124 -> loadTask?.execute()
                730 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                125 -> loadTask?.execute()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Until a load has returned cards, tapping the registered layout does nothing.
            ViewIds.registeredCardLayout -> if (cards != null) {
                AccountBottomSheetDialog(this, cards!!, selectedCard).setListener(object :
                    AccountBottomSheetDialog.AccountSheetListener {
                    override fun onAddCardClick() {
                        startActivityForResult(
                            BraneliaRegistrasiExpressCheckOutActivity.newIntent(
                                this@OneKlikActivityActivity,
                                getDeviceInfo()
                            ),
                            125
                        )
                    }

                    // Changes only the selection and the two labels; the logo keeps the image set
                    // by bindDefaultCard.
                    override fun onAccountSelected(card: BankCard) {
                        setSelectedCard(card)
                        findViewById<TextView>(ViewIds.bankNameText).text = card.bankName
                        findViewById<TextView>(ViewIds.cardNumberText).text = card.credentialNumber
                    }

                }).show()
            }
            ViewIds.continueButton -> {
                submitTopUp()
            }
            ViewIds.manageCardButton -> {
                // If no card with an id is selected, the update screen does not open.
                val cardId = selectedCard?.dbcardId
                var intent: Intent? = null
                if (cardId != null) {
                    intent = BraneliaUpdateTopUpActivity.createIntent(applicationContext, cardId.toLong())
                }
                if (intent != null) startActivityForResult(
                    Intent(intent),
                    124
                )
            }
            ViewIds.notRegisteredCardLayout -> {
                startActivityForResult(
                    BraneliaRegistrasiExpressCheckOutActivity.newIntent(
                        this,
                        deviceInfo
                    ), 125
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_top_up_temporary)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        val androidId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
        // Creates a WebView only to read its default user agent string.
        val ua = WebView(this).settings.userAgentString
        deviceInfo = "$androidId||$ua"

        adapter = DenomAdapter()
        findViewById<RecyclerView>(ViewIds.denomRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.denomRecyclerView).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(ViewIds.denomRecyclerView).adapter = adapter

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)

        findViewById<EditText>(ViewIds.nominalEditText).addTextChangedListener(AmountTextWatcher(findViewById<EditText>(ViewIds.nominalEditText)))

        // onStart disables swipe-to-refresh and onFinish enables it again, so a second pull cannot
        // start while a load is running; a failure shows an indefinite snackbar whose retry runs
        // the same call again.
        loadTask = ApiCallback<CardListResponse>(ApiClient.getAccountService().getDebitCardList())
            .onStart { progressDialog.show(); findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setRefreshing(false); findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(false) }
            .onFinish { progressDialog.dismiss(); findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(true) }
            .onSuccess { response: CardListResponse?, _, _ -> onCardsLoaded(response) }
            .onFailure { error: ErrorMessage? ->
                Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ulang") { loadTask?.execute() }
                    .show()

            }

        // Starts the first load; its result reaches showCards through onCardsLoaded.
        loadTask?.execute()

        findViewById<RecyclerView>(ViewIds.denomRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.denomRecyclerView).setNestedScrollingEnabled(false)

        findViewById<RelativeLayout>(ViewIds.registeredCardLayout).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.notRegisteredCardLayout).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.manageCardButton).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.continueButton).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setOnRefreshListener { refresh() }

    }

    companion object {}

}
