/*
 * Lets the user pick how to pay for one game denomination: cash payment channels, redeeming
 * points, branelia or gift cards. onCreate reads the game, product, denomination and purchase
 * request from the intent extras, fills the summary texts, lays out the option rows through
 * setupRedeemOptions and starts loading the point balance. Taps on the option rows arrive in
 * onClick, which checks the balance or verification before starting a confirmation screen. Gift
 * card selections arrive in onEzeegiftsSelected, which either confirms at once or stores the cards
 * and shows the remaining amount.
 */
package com.telvilor.main.lanmerix.activities

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.Point
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.util.formatRupiah
import app.util.formatCurrency
import app.util.formatNumber
import app.util.buildAlertDialog
import app.di3.ViewIds
import adapter.PaymentAdapter
import api.ApiManager2
import api.toLogoutAware
import app.catalog.AppProfilingManager
import app.catalog.UserManager2
import giftcard.data.GiftCardItem
import network.BaseCallback
import zaldero.PaymentType
import game.MobileGame
import game.Denomination
import game.GameProduct
import game.PurchaseRequest

/**
 * Each of the four purchase fields below is set only in onCreate, which finishes the activity when
 * any is null, so later handlers can treat them as present.
 */
class ChooseLanmeRixPaymentActivity : BaseActivity2(), View.OnClickListener {
    private var game: MobileGame? = null
    private var product: GameProduct? = null
    private var denom: Denomination? = null
    private var gameUser: PurchaseRequest? = null
    /**
     * The lambda reads ezeegifts when it runs, so it passes whatever gift cards are stored at tap
     * time, with false as the last flag; the fully paid gift card path passes true instead.
     */
    private var paymentClickHandler = { payment: PaymentType ->
        startActivityForResult(
            ConfirmationLanmeRixVaPaymentActivity.createIntent(
                applicationContext,
                game,
                product,
                denom,
                gameUser,
                payment,
                ezeegifts,
                false
            ),
            194
        )
    }
    /**
     * Filled in onCreate with the game's cash payments; its rows call paymentClickHandler.
     */
    private var paymentAdapter: PaymentAdapter = PaymentAdapter()
    /**
     * Holds the first EzeePoint entry from a successful points response; while it is null the
     * redeem check counts the balance as 0.
     */
    private var point: Point? = null
    /**
     * Starts false and becomes true only in the success callback, so the redeem option does
     * nothing until a points response has arrived.
     */
    private var pointsLoaded: Boolean? = false
    /**
     * Created and first loaded at the end of onCreate; tapping the retry label loads it again.
     */
    lateinit var ezCallEzeepoints: BaseCallback<ArrayList<Point>>

    /**
     * Set when the gift card option is tapped and sent as the payment of a fully paid gift card
     * confirmation.
     */
    private var selectedPayment: PaymentType? = null
    /**
     * Gift cards kept for a partial payment; null when none are applied, and cleared again by the
     * remove icon.
     */
    private var ezeegifts: ArrayList<GiftCardItem>? = null

    // Shows or hides the redeem, branelia and gift card options of the selected game.
    private fun setupRedeemOptions(formattedEzeePoint: String?) {
        val redeemIcon: ImageView
        val pointText: String?
        if (this.game?.isRedeemPayment == true) {
            findViewById<View>(ViewIds.layoutRedeemInfo).visibility = View.VISIBLE
            var redeemPointText: TextView = findViewById<View>(ViewIds.textRedeemPoint) as TextView
            redeemPointText.setText(formattedEzeePoint)
            redeemIcon = findViewById<View>(ViewIds.imageEzeePoint) as ImageView
            redeemIcon.setVisibility(if (this.game?.isEzeePointProgram() == true) View.VISIBLE else View.GONE)
            redeemPointText = findViewById<View>(ViewIds.textRedeemPoint) as TextView
            // Example: a formatted value "500" with a program that is not EzeePoint and
            // programName "Gold" gives "500 Gold"; an EzeePoint program shows only "500" next to
            // the point icon.
            pointText = if (this.game?.isEzeePointProgram() != true) formattedEzeePoint + " " + this.game?.programName else formattedEzeePoint
            redeemPointText.setText(pointText)
            var redeemOption: LinearLayout = findViewById<View>(ViewIds.layoutRedeemOption) as LinearLayout
            val redeemPayment = this.game?.findRedeemPayment()
            // The redeem option row is shown only when the game has a type-one (EzeePoint) payment.
            redeemOption.setVisibility(if (redeemPayment == null) View.GONE else View.VISIBLE)
            redeemOption = findViewById<View>(ViewIds.layoutRedeemOption) as LinearLayout
            redeemOption.setOnClickListener(this)
        } else {
            findViewById<View>(ViewIds.layoutRedeemInfo).visibility = View.GONE
            findViewById<View>(ViewIds.layoutRedeemOption).visibility = View.GONE
        }
        if (this.game?.isBraneliaPayment == true) {
            val profiling = AppProfilingManager.profiling22
            // Branelia needs the app profiling to be both active and shown. Otherwise the option
            // is hidden, whatever the game allows.
            if (profiling != null && profiling.isActive && profiling.isShown) {
                val braneliaOption: LinearLayout = findViewById<View>(ViewIds.layoutBraneliaOption) as LinearLayout
                // Visibility here depends on the game having a branelia payment.
                braneliaOption.setVisibility(if (this.game?.findBraneliaPayment() == null) View.GONE else View.VISIBLE)
                val linearLayout3: LinearLayout = findViewById<View>(ViewIds.layoutBraneliaOption) as LinearLayout
                linearLayout3.setOnClickListener(this)
            } else {
                findViewById<View>(ViewIds.layoutBraneliaOption).visibility = View.GONE
            }
        } else {
            findViewById<View>(ViewIds.layoutBraneliaOption).visibility = View.GONE
        }
        if (this.game?.isGiftCardPayment == true) {
            findViewById<View>(ViewIds.layoutGiftCardOption).visibility = View.VISIBLE
            val giftCardOption: LinearLayout = findViewById<View>(ViewIds.layoutGiftCardOption) as LinearLayout
            // The row and its action image share one branch in onClick, so both start the same
            // gift card flow.
            giftCardOption.setOnClickListener(this)
            (findViewById<View>(ViewIds.imageGiftCardAction))!!.setOnClickListener(this)
            // Returning here keeps the gift card row visible; only games without gift card payment
            // reach the hide below.
            return
        }
        findViewById<View>(ViewIds.layoutGiftCardOption).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_game_voucher_payment)
        val extras = intent.extras
        // Without extras there is nothing to pay for, so the screen closes at once.
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The as? casts turn a missing or differently typed extra into null, which the check below
        // treats the same as a missing bundle.
        game = extras.get("ChooseLanmeRixPaymentActivity.game") as? MobileGame
        product = extras.get("ChooseLanmeRixPaymentActivity.product") as? GameProduct
        denom = extras.get("ChooseLanmeRixPaymentActivity.denom") as? Denomination
        gameUser = extras.get("ChooseLanmeRixPaymentActivity.gameuser") as? PurchaseRequest
        if (game == null || product == null || denom == null || gameUser == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (findViewById<View>(ViewIds.textGameName) as TextView?)!!.text =
            if (game?.name == null) "-" else game?.name
        (findViewById<View>(ViewIds.textProductName) as TextView?)!!.text = product?.getName()
        (findViewById<View>(ViewIds.textDenomName) as TextView?)!!.text = denom?.getDenomName()
        setupRedeemOptions(denom?.getFormattedEzeePoint())
        if (game?.isCashPayment == true) {
            (findViewById<View>(ViewIds.textDenomAmount) as TextView?)!!.text = denom?.getFormattedAmount()
            findViewById<View>(ViewIds.layoutCashPayment).visibility = View.VISIBLE
            findViewById<View>(ViewIds.layoutPaymentList).visibility = View.VISIBLE

            // The list is made visible above and hidden again here when the game's cash payment
            // list is null or empty.
            if (game?.getPaymentsForCash() != null) {
                paymentAdapter.items = game?.getPaymentsForCash()
                paymentAdapter.setOnClick(paymentClickHandler)

                val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerPayment)
                recyclerView.adapter = paymentAdapter

                findViewById<View>(ViewIds.layoutPaymentList).visibility = if (game?.getPaymentsForCash()?.isEmpty() == true) View.GONE else View.VISIBLE
            } else {
                findViewById<View>(ViewIds.layoutPaymentList).visibility = View.GONE
            }

            if (this.game?.getAvailablePayments() != null) {
                val paymentItems = this.game?.getAvailablePayments()
                if (!paymentItems.isNullOrEmpty()) {
                    paymentItems.forEach { payment ->
                        val item = LayoutInflater.from(this).inflate(R.layout.row_payment, null)
                        val picasso = Picasso.get().load(
                            if (TextUtils.isEmpty(payment.icon)) null else Uri.parse(payment.icon)
                        )
                            .placeholder(R.drawable.loadingezee)
                            .error(R.drawable.loadingezee)
                            .fit().centerCrop()
                        val imageViewIcon: ImageView = item.findViewById(R.id.image_view_va_icon)
                        picasso.into(imageViewIcon)
                        item.setTag(payment)
                        item.setOnClickListener(this)
                    }
                }
            }
        } else {
            findViewById<View>(ViewIds.layoutCashPayment).visibility = View.GONE
            findViewById<View>(ViewIds.layoutPaymentList).visibility = View.GONE
        }

        // All callbacks are attached before the load call at the end of onCreate, so the first
        // request already drives the spinner, the balance and the retry views.
        ezCallEzeepoints = ApiManager2.ezService.ezeepoints.toLogoutAware()
            .setOnStart {
                (findViewById<LinearLayout>(ViewIds.layoutPointBalance))?.visibility = View.GONE
                (findViewById<ProgressBar>(ViewIds.progressPoint))?.visibility = View.VISIBLE
                (findViewById<TextView>(ViewIds.textPointRetry))?.visibility = View.GONE
            }
            .setOnFinish {
                (findViewById<LinearLayout>(ViewIds.layoutPointBalance))?.visibility = View.VISIBLE
                (findViewById<ProgressBar>(ViewIds.progressPoint))?.visibility = View.GONE
            }
            .setOnSuccess { points, _ ->
                pointsLoaded = true
                // Example: a response [A, B] where only B is EzeePoint writes "0" for A, then B's
                // balance, and returns. If no entry is EzeePoint the label ends at "0" and point
                // keeps its earlier value.
                points.forEach {
                    if (it.isEzeePoint) {
                        point = it
                        (findViewById<TextView>(ViewIds.textPointBalance)).text = point?.balanceInString
                        return@setOnSuccess
                    }
                    (findViewById<TextView>(ViewIds.textPointBalance)).text = "0"
                }
                // An empty list skips the loop, so the zero balance for that case is set here.
                if (points.isEmpty()) {
                    (findViewById<TextView>(ViewIds.textPointBalance)).text = "0"
                }
            }
            .setOnFailure { it ->
                (findViewById<LinearLayout?>(ViewIds.layoutPointBalance))?.visibility = View.GONE
                (findViewById<TextView?>(ViewIds.textPointRetry))?.apply {
                    visibility = View.VISIBLE
                    // Tapping the retry label comes back to onClick, which loads the same call
                    // again.
                    setOnClickListener(this@ChooseLanmeRixPaymentActivity)
                }
                Snackbar.make(
                    findViewById(android.R.id.content),
                    it.toString(),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        ezCallEzeepoints!!.load()
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // Clearing the stored cards means later cash channel taps pass no gift cards, and the
            // rows below go back to how they were before the cards were applied.
            R.id.iconRemove -> {
                this.ezeegifts = null
                findViewById<View>(ViewIds.layoutGiftCardSummary).visibility = View.GONE
                setupRedeemOptions(this.denom?.getFormattedEzeePoint())
                findViewById<View>(ViewIds.layoutGiftCardSummary).visibility = View.GONE
                // These two checks use only the game flags, overriding what setupRedeemOptions
                // just set from the profiling state and the payments it found.
                if (this.game?.isRedeemPayment == true) {
                    findViewById<View>(ViewIds.layoutRedeemOption).visibility = View.VISIBLE
                } else {
                    findViewById<View>(ViewIds.layoutRedeemOption).visibility = View.GONE
                }
                if (this.game?.isBraneliaPayment == true) {
                    findViewById<View>(ViewIds.layoutBraneliaOption).visibility = View.VISIBLE
                } else {
                    findViewById<View>(ViewIds.layoutBraneliaOption).visibility = View.GONE
                }
                findViewById<View>(ViewIds.layoutGiftCardOption).visibility = View.VISIBLE
                findViewById<View>(ViewIds.layoutPaymentList).visibility = View.VISIBLE
            }

            R.id.textPointRetry -> {
                ezCallEzeepoints!!.load()
            }
            R.id.layoutRedeemOption -> {
                // Taps before the first successful points load are ignored.
                if (pointsLoaded != false) {
                    if (game == null) return
                    val denom = denom ?: return
                    val requiredPoint = denom.getEzeePoint()
                    // Example: a denomination needing 500 points with a balance of 300 shows the
                    // not-enough-points dialog. With 500 or more held, the redeem confirmation
                    // opens, also under request code 194.
                    val balancePoint = point?.balance ?: 0L
                    if (requiredPoint <= balancePoint) {
                        val game = game ?: return
                        startActivityForResult(
                            ConfirmationLanmeRixRedeemActivity.createIntent(
                                applicationContext,
                                game,
                                product,
                                denom,
                                gameUser
                            ),
                            194
                        )
                    } else {
                        buildAlertDialog("Gagal", "Point Tidak Cukup")
                            .setPositiveButton("tutup")
                            .show()
                    }
                }
            }

            R.id.layoutGiftCardOption, R.id.imageGiftCardAction -> {
                val progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Mohon Tunggu")
                progressDialog.setCancelable(false)
                openSeltabexActive(denom?.getAmount(), 33116)
                // Stored here so that a later fully paid gift card selection has a payment to
                // confirm with.
                selectedPayment = this.game?.findBraneliaPayment()
            }

            R.id.layoutBraneliaOption -> {
                // Users who are not verified only get a message and the branch stops there.
                if (!UserManager2.isVerified()) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "branelia anda belum aktif",
                        Snackbar.LENGTH_LONG
                    ).show()
                    return
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every confirmation screen started here uses request code 194, so a success from any of
        // them is passed back to the caller and this screen closes.
        if (resultCode == RESULT_OK && requestCode == 194) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    companion object {}

    /**
     * Fully paid selections go straight to confirmation with the payment saved when the gift card
     * option was tapped, and with true as the flag. Partial selections are stored and summed up,
     * so the user picks a cash channel for the rest.
     */
    override fun onEzeegiftsSelected(ezeegifts: ArrayList<GiftCardItem>, isFullyPaid: Boolean) {
        super.onEzeegiftsSelected(ezeegifts, isFullyPaid)
        if (isFullyPaid) {
            startActivityForResult(
                ConfirmationLanmeRixVaPaymentActivity.createIntent(
                    applicationContext,
                    game,
                    product,
                    denom,
                    gameUser,
                    selectedPayment,
                    ezeegifts,
                    true
                ), 194
            )
        } else {
            var totalGiftAmount: Double = 0.0
            ezeegifts.forEach {
                // A card with a null balance counts as 0.
                totalGiftAmount += it.balance ?: 0.0
            }
            this.ezeegifts = ezeegifts
            val denomAmount = denom?.getAmount() ?: return
            // A zero or missing amount leaves the summary unchanged, even though the cards are
            // already stored above.
            if (denomAmount == 0L) return
            // Example: an amount of 100000 and cards worth 30000 and 20000 give a total of 50000
            // and a remaining formatRupiah(50000). Cards worth 120000 exceed the amount and show
            // formatNumber(0) instead of a negative value.
            val remainingSelected =
                if (totalGiftAmount > denomAmount) formatNumber(0)
                else formatRupiah((denomAmount - totalGiftAmount))

            findViewById<TextView>(ViewIds.textGiftCardTotal).text = formatRupiah(totalGiftAmount)
            findViewById<TextView>(ViewIds.textSubtotal).text = formatCurrency(denomAmount.toDouble())
            findViewById<TextView>(ViewIds.textGiftCardDeduction).text = "-" + formatRupiah(totalGiftAmount)
            findViewById<RelativeLayout>(ViewIds.layoutGiftCardSummary).visibility = View.VISIBLE
            // The redeem and gift card rows stay hidden while cards are applied, leaving the cash
            // channels to cover the rest; the remove icon brings them back.
            findViewById<LinearLayout>(ViewIds.layoutRedeemOption).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutGiftCardOption).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutPaymentList).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.textRemainingAmount).text = remainingSelected.toString()
        }
    }

    /**
     * Only passes the call on to the base class.
     */
    override fun onCardSelected2(torsaVel: TorsaVel) {
        super.onCardSelected2(torsaVel)
    }
}
