/*
 * Shows the confirmation screen for buying a game denomination, prices it with gift cards, the
 * admin fee and promo codes, and then sends the purchase. onCreate reads the game, product, denom,
 * purchase request, payment and optional gift card list from the extras written by createIntent,
 * sums the card balances, lays out the payment rows and fills the price labels through
 * updatePriceLabels. Promo changes come back through the two onPromoCodeSelected callbacks, which
 * feed applyPromoResponse and so reprice the screen. On confirm, onClick either tops up with the
 * gift cards alone or requests a virtual account number and opens LanmeRixPaymentCodeActivity,
 * whose OK result also closes this screen. One UUID made in onCreate goes with every request this
 * screen sends.
 */
package com.telvilor.main.lanmerix.activities

import adapter.PromoCashbackAdapter
import adapter.SelectedPromoCodeAdapter
import adapter.PromoDirectAdapter
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager2
import api.toLogoutAware
import app.catalog.UserManager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem
import location.LocationHelper
import network.BaseCallback
import zaldero.PaymentType
import app.promo.PromoResponse
import app.promo.PromoItem
import app.util.formatRupiah
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import app.di3.ViewIds
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PaymentResult
import game.PurchaseRequest
import java.util.UUID

/**
 * Handles its own view clicks and the promo code and cashback adapter callbacks; the fields below
 * hold the state that those callbacks read and reprice.
 */
class ConfirmationLanmeRixVaPaymentActivity : BaseActivity2(), View.OnClickListener,
    SelectedPromoCodeAdapter.OnPromoCodeClickListener, PromoCashbackAdapter.OnItemClickListener {
    /**
     * Read from the extras in onCreate. When true, the screen shows a total of Rp 0 and confirm
     * calls topUpGameBySeltabex instead of requesting a virtual account.
     */
    private var isOnlySeltabex: Boolean? = null
    /**
     * Built once in onCreate as "- " plus the formatted seltabexTotal, and shown as the gift card
     * deduction whenever isOnlySeltabex is not true.
     */
    private var cashbackLabel: String? = null
    /**
     * Sum of the gift card balances, filled by computeSeltabexTotal; stays 0.0 when no card list
     * was passed.
     */
    private var seltabexTotal = 0.0
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set only when both location permissions are granted and the last known location arrives
     * non-null. The lookup is asynchronous, so the value sent with the gift-card-only top up can
     * still be null.
     */
    private var mlocation: Location? = null
    private lateinit var selectedPromoCodeAdapter: SelectedPromoCodeAdapter
    private lateinit var selectedPromoDirectAdapter: PromoDirectAdapter
    private lateinit var selectedPromoCashbackAdapter: PromoCashbackAdapter
    /**
     * A random UUID made in each onCreate and sent with promo deletion, both purchase requests and
     * the promo code screen, so they all share one value per screen instance.
     */
    private var uniqueCode: String? = null
    /**
     * Together with vaCall and topUpCall, holds the most recent request of its kind; each is
     * replaced when a new request is built.
     */
    private var deleteCall: BaseCallback<PromoResponse>? = null
    /**
     * Last promo response applied, handed to the payment code screen; null until a promo is chosen
     * or deleted.
     */
    private var selectedPromo: PromoResponse? = null
    private var vaCall: BaseCallback<PaymentCode>? = null
    private var topUpCall: BaseCallback<PaymentResult>? = null
    private var game: MobileGame? = null
    private var product: GameProduct? = null
    private var denom: Denomination? = null
    private var gameUser: PurchaseRequest? = null
    /**
     * Set from denom.getAmount() in onCreate; stays 0 if that returns null.
     */
    private var denomAmount: Long = 0
    private var payment: PaymentType? = null
    /**
     * Payments for the payment rows, built in onCreate and only read there, for its size and each
     * entry's category.
     */
    private var paymentList: ArrayList<PaymentType>? = null
    /**
     * Amount due, rewritten by each updatePriceLabels call that finds a fee and handed to the
     * payment code screen on confirm.
     */
    private var payableAmount: Long = 0
    private var ezeegifts: ArrayList<GiftCardItem>? = null
    /**
     * Sent to the promo code screen; starts at 1 and nothing in this file changes it.
     */
    private var quantity: Long = 1

    /**
     * Cashback item selections are received here but change nothing on this screen.
     */
    override fun onItemSelected(id: Int?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = R.layout.activity_confirmation_game_voucher_va_payment
        setContentView(layoutId)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val i = intent
        val i_Extras = i.extras

        // Without extras nothing can be read, so the screen shows a toast and closes; the return
        // keeps the rest of onCreate from running.
        if (i_Extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Payment uses a plain cast, so a missing extra gives null but a value of another type
        // would throw, while the four extras below use safe casts that turn a wrong type into
        // null.
        payment = i_Extras.get("ConfirmationLanmeRixVaPaymentActivity.PAYMENT") as PaymentType?
        game = i_Extras.get("ConfirmationLanmeRixVaPaymentActivity.game") as? MobileGame
        product =
            i_Extras.get("ConfirmationLanmeRixVaPaymentActivity.product") as? GameProduct

        denom =
            i_Extras.get("ConfirmationLanmeRixVaPaymentActivity.denom") as? Denomination

        gameUser =
            i_Extras.get("ConfirmationLanmeRixVaPaymentActivity.gameuser") as? PurchaseRequest

        uniqueCode = UUID.randomUUID().toString()

        // A null payment still lets the screen open, but any missing game, product, denom or
        // purchase request closes it before the prices and payment rows are built.
        if (this.game == null || this.product == null || this.denom == null || this.gameUser == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A null list means no gift cards were chosen; it decides the gift card section, the
        // second payment row and seltabexTotal.
        ezeegifts =
            i_Extras.get("ConfirmationLanmeRixVaPaymentActivity.list.seltabex") as ArrayList<GiftCardItem>?

        isOnlySeltabex =
            i_Extras.getBoolean("ConfirmationLanmeRixVaPaymentActivity.is.only.seltabex")

        // This must run before cashbackLabel and the price labels are built, since both read
        // seltabexTotal.
        computeSeltabexTotal()

        // This local shadows the field of the same name for the rest of onCreate, so the totals
        // written further down read this nullable value rather than the field.
        val denomAmount = denom?.getAmount()

        if (denomAmount != null) {
            this.denomAmount = denomAmount
        }

        paymentList = ArrayList()

        // paymentList is filled only when the game offers the branelia payment; otherwise it
        // stays empty and the single-payment layout below is used.
        if (game?.findBraneliaPayment() != null) {
            // Gift cards cover everything, so only the branelia payment is listed and the payment
            // method, fee and divider rows are hidden.
            if (isOnlySeltabex == true) {
                // Only the branelia entry is listed, so the list has one entry and the
                // single-payment branch below hides the second row; that branch reads the payment
                // field, not this list.
                if (paymentList != null) {
                    paymentList!!.add(game?.findBraneliaPayment()!!)
                }

                // The payment method, admin fee and divider rows stay hidden for the rest of this
                // screen, since nothing later shows them again.
                findViewById<LinearLayout>(ViewIds.layoutSeltabex).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.layoutPaymentMethod).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.layoutAdminFee).visibility = View.GONE
                findViewById<View>(ViewIds.dividerPayment).visibility = View.GONE
            } else {
                // Without gift cards the list holds only this payment, so the single-payment
                // layout is used.
                if (payment != null && paymentList != null) {
                    paymentList!!.add(payment!!)
                }

                findViewById<LinearLayout>(ViewIds.layoutSeltabex).visibility = View.GONE

                if (ezeegifts != null) {
                    findViewById<LinearLayout>(ViewIds.layoutSeltabex).visibility = View.VISIBLE

                    if (paymentList != null) {
                        // With gift cards, the selected payment comes first and branelia second,
                        // and the loop below places them by category.
                        paymentList!!.add(game?.findBraneliaPayment()!!)
                    }
                }
            }
        }

        // A null game name shows as "-"; the product and denom names are shown exactly as
        // returned.
        findViewById<TextView>(ViewIds.textViewGameName).text =
            if (game?.name == null) "-" else game?.name
        findViewById<TextView>(ViewIds.textViewProductName).text =
            product?.getName()
        findViewById<TextView>(ViewIds.textViewDenomName).text =
            denom?.getDenomName()
        cashbackLabel = "- " + formatRupiah(seltabexTotal)
        // This overrides the visibility set in the payment branch above: the gift card section
        // shows whenever a list was passed, including the only-seltabex case that hid it.
        findViewById<LinearLayout>(ViewIds.layoutSeltabex).visibility =
            if (ezeegifts != null) View.VISIBLE else View.GONE

        // Prices the screen with no promo. It must come after the cashbackLabel assignment above,
        // because the non-only-seltabex branch writes that label.
        updatePriceLabels(0.0)

        // Rewrites the total and gift card labels with no-promo values for the chosen payment. For
        // example, a denom of 50000, a fee of 2500 and cards worth 10000 give a total of 42500.
        if (payment != null) {
            val fee = payment?.fee

            if (isOnlySeltabex == true) {
                findViewById<TextView>(ViewIds.textViewTotalPayment).text = "Rp 0"
                findViewById<TextView>(ViewIds.textViewSeltabexAmount).text =
                    formatRupiah(denomAmount!!)
            } else {
                findViewById<TextView>(ViewIds.textViewTotalPayment).text =
                    formatRupiah(denomAmount!! + fee!! - seltabexTotal)
                findViewById<TextView>(ViewIds.textViewSeltabexAmount).text =
                    cashbackLabel
            }
        }

        if (paymentList != null) {
            // Two entries means the selected payment plus the branelia one. An entry that is not
            // category fourth and has a null icon leaves the second row's icon and name untouched,
            // and if both entries are category fourth the later name wins.
            if (paymentList!!.size > 1) {
                findViewById<RelativeLayout>(ViewIds.layoutSecondPayment).visibility =
                    View.VISIBLE

                for (p in paymentList!!) {
                    if (p.isCategoryFourth) {
                        findViewById<TextView>(ViewIds.textViewPaymentName)?.text = p.paymentTypeName
                    } else {
                        if (p.icon != null) {
                            // An empty icon string passes a null Uri to Picasso, so no image is
                            // fetched for that row.
                            Picasso.get()
                                .load(if (TextUtils.isEmpty(p.icon)) null else Uri.parse(p.icon))
                                .into(findViewById<ImageView>(ViewIds.imageViewSecondPaymentIcon))

                            findViewById<TextView>(ViewIds.textViewSecondPaymentName)?.text = p.paymentTypeName
                        }
                    }
                }
            } else {
                // Reached when the game has no branelia payment or the list holds one entry. When
                // payment is null the name is cleared and no icon is fetched.
                findViewById<RelativeLayout>(ViewIds.layoutSecondPayment).visibility =
                    View.GONE

                // Category-fourth payments show a name but no icon.
                if (payment?.isCategoryFourth != true) {
                    Picasso.get()
                        .load(if (TextUtils.isEmpty(payment?.icon)) null else Uri.parse(payment?.icon))
                        .into(findViewById<ImageView>(ViewIds.imageViewPaymentIcon))
                }

                findViewById<TextView>(ViewIds.textViewPaymentName)?.text =
                    payment?.paymentTypeName
            }
        }

        // All three clicks go to onClick: the promo entries open the promo code screen and the
        // button sends the purchase.
        findViewById<View>(ViewIds.textViewPromoCode).setOnClickListener(this)
        findViewById<View>(ViewIds.textViewAddPromoCode).setOnClickListener(this)
        findViewById<View>(ViewIds.buttonConfirm)?.setOnClickListener(this)

        fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)

        // The last location is read only when fine and coarse permissions are both already
        // granted. No permission is requested here, and the success listener is tied to this
        // activity.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            fusedLocationClient.lastLocation
                .addOnSuccessListener(this) { location -> if (location != null) this.mlocation = location }
        }
        // The promo tutorial runs only when hasSpecialCode returns true; a null result counts as
        // false.
        if (UserManager.hasSpecialCode() ?: false) showPromoTutorial()
    }

    /**
     * Builds a fresh adapter on each call, so a later promo response replaces the whole cashback
     * list; item clicks come back to onItemSelected.
     */
    private fun initCashbackList(data: ArrayList<PromoItem>) {
        selectedPromoCashbackAdapter = PromoCashbackAdapter()
        selectedPromoCashbackAdapter.setListener(this)

        findViewById<RecyclerView>(ViewIds.recyclerViewPromoCashback).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerViewPromoCashback).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerViewPromoCashback).adapter =
            selectedPromoCashbackAdapter
        selectedPromoCashbackAdapter.setItems(data)
    }

    /**
     * Receives the response's full promo list and, like the other two builders, makes a new
     * adapter on every call, with this activity as its listener.
     */
    private fun initPromoCodeList(data: ArrayList<PromoItem>?) {
        selectedPromoCodeAdapter = SelectedPromoCodeAdapter()
        selectedPromoCodeAdapter.setListener(this)

        val flexboxLayoutManager = FlexboxLayoutManager(applicationContext)
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setJustifyContent(0)
        flexboxLayoutManager.setFlexWrap(1)

        val mRecyclerViewPromoCode = findViewById<RecyclerView>(ViewIds.recyclerViewPromoCode)
        // Unlike the two vertical lists, this chip list is not marked as fixed size.
        mRecyclerViewPromoCode.setHasFixedSize(false)
        mRecyclerViewPromoCode.layoutManager = flexboxLayoutManager
        mRecyclerViewPromoCode.adapter = selectedPromoCodeAdapter
        selectedPromoCodeAdapter.setItems(data)

        // A non-empty list swaps the plain promo entry for the chip list; null or empty shows the
        // entry again, so deleting the last code brings it back.
        if (!data.isNullOrEmpty()) {
            findViewById<TextView>(ViewIds.textViewPromoCode).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutPromoCode).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.textViewPromoCode).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layoutPromoCode).visibility = View.GONE
        }
    }

    /**
     * No listener is set on this adapter, so direct promo rows report nothing back to this screen.
     */
    private fun initDirectPromoList(data: ArrayList<PromoItem>) {
        selectedPromoDirectAdapter = PromoDirectAdapter()

        findViewById<RecyclerView>(ViewIds.recyclerViewPromoDirect).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerViewPromoDirect).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerViewPromoDirect).adapter =
            selectedPromoDirectAdapter
        selectedPromoDirectAdapter.setItems(data)
    }

    /**
     * Used for failures whose error reports code 1704. "lanjut" clicks the confirm button again,
     * which builds and sends a new request of the same kind with the same uniqueCode, and "batal"
     * only closes the dialog.
     */
    private fun showFailureDialog(message: String?) {
        showDialogStyleA(
            this,
            "Gagal",
            message
        ).setPositiveButton(
            "lanjut"
        ) { findViewById<Button>(ViewIds.buttonConfirm).performClick() }
            .setNegativeButton("batal").show()
    }

    /**
     * Highlights the promo code entry. Finishing or cancelling the sequence both clear showcase id
     * 101, and single steps do nothing.
     */
    private fun showPromoTutorial() {
        TapTargetSequence(this)
            .target(
                TapTarget.forView(
                    findViewById<TextView>(ViewIds.textViewPromoCode),
                    "Kode Promo",
                    "Tambahkan promo spesial untukmu."
                )
                    .transparentTarget(true)
                    .outerCircleAlpha(0.65f)
                    .outerCircleColor(R.color.black)
                    .targetCircleColor(R.color.white)
                    .textColor(R.color.white)
            ).listener(
                object :
                    TapTargetSequence.Listener {
                    override fun onSequenceCanceled(lastTarget: TapTarget) {
                        removeShowcaseId(101)
                    }

                    override fun onSequenceFinish() {
                        removeShowcaseId(101)
                    }

                    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                    }
                }
            )
            .start()
    }

    /**
     * Repaints every promo-related part from one response: the direct and cashback lists, the
     * price labels, the chip list and the add-code entry.
     */
    private fun applyPromoResponse(response: PromoResponse) {
        // A null promo or cashback list leaves that RecyclerView with whatever adapter and items
        // it had before.
        response.promo?.let { initDirectPromoList(it) }
        response.cashback?.let { initCashbackList(it) }

        val promo = response.promo

        // The labels take the amounts of all promos that have one, added up. For example, promos
        // of 5000 and 3000 take 8000 off.
        if (promo != null && promo.isNotEmpty()) {
            updatePriceLabels(0.0 + promo.sumOf { it.amount ?: 0 })
        } else {
            updatePriceLabels(0.0)
        }

        initPromoCodeList(response.all)

        // The add-code entry is hidden only when the response lists exactly two codes; any other
        // count shows it.
        findViewById<TextView>(ViewIds.textViewAddPromoCode).visibility =
            if (response.all.size == 2) View.GONE else View.VISIBLE
    }

    /**
     * Writes every price label from denomAmount, seltabexTotal, the payment fee and the given
     * promo amount, and keeps payableAmount in step. When payment or its fee is null nothing is
     * written and payableAmount keeps its old value.
     */
    private fun updatePriceLabels(promoAmount: Double) {
        val fee = payment?.fee
        if (fee != null) {
            if (isOnlySeltabex == true) {
                // Nothing is due when gift cards pay alone. The gift card label shows the denom
                // minus the promo: 50000 with a 5000 promo shows 45000.
                payableAmount = 0
                findViewById<TextView>(ViewIds.textViewSeltabexAmount).text =
                    formatRupiah(denomAmount - promoAmount.toLong())
                // The remaining amount subtracts only the gift cards and ignores both fee and
                // promo; cards worth more than the denom leave 0.
                findViewById<TextView>(ViewIds.textViewRemainingAmount).text =
                    formatRupiah((denomAmount - seltabexTotal).coerceAtLeast(0.0))
                findViewById<TextView>(ViewIds.textViewTotalPayment).text =
                    formatRupiah(payableAmount)
            } else {
                // Adds the fee, subtracts the cards and the promo, then truncates to Long: 50000 +
                // 2500 - 10000 - 5000 gives 37500.
                payableAmount = (denomAmount + fee - seltabexTotal - promoAmount).toLong()
                findViewById<TextView>(ViewIds.textViewSeltabexAmount).text =
                    cashbackLabel
                // Unlike the total, the remaining amount leaves out the fee and the promo: 50000 -
                // 10000 shows 40000.
                findViewById<TextView>(ViewIds.textViewRemainingAmount).text =
                    formatRupiah(denomAmount - seltabexTotal)
                findViewById<TextView>(ViewIds.textViewTotalPayment).text =
                    formatRupiah(payableAmount)
            }

            // The denom price comes from denom's own formatter, not from denomAmount.
            findViewById<TextView>(ViewIds.textViewDenomPrice).text =
                denom?.getFormattedAmount()
            // The fee is truncated to Long before it is formatted and prefixed with "+ ".
            findViewById<TextView>(ViewIds.textViewAdminFee).text =
                "+ " + if (payment?.fee != null) formatRupiah(payment?.fee?.toLong()!!) else null
        }
    }

    /**
     * Adds onto the current seltabexTotal without resetting it, so the result is the card sum only
     * when it is called once from the starting 0.0; for example, balances of 10000, null and 5000
     * give 15000. A second call would add the balances again.
     */
    fun computeSeltabexTotal() {
        ezeegifts?.let {
            for (m in it) {
                // A card with a null balance adds 0.0.
                seltabexTotal += m.balance ?: 0.0
            }
        }
    }

    /**
     * The super call runs first, and the response is stored only after the screen has been
     * repriced from it.
     */
    override fun onPromoCodeSelected(responseSelectedPromoCode: PromoResponse) {
        super.onPromoCodeSelected(responseSelectedPromoCode)
        applyPromoResponse(responseSelectedPromoCode)
        selectedPromo = responseSelectedPromoCode
    }

    /**
     * Deletes the promo code with this id on the server, tied to uniqueCode, and reprices the
     * screen from the response the server returns.
     */
    override fun onPromoCodeSelected(id: Int?) {
        val dialog: ProgressDialog
        // A non-cancelable progress dialog blocks the screen while the request runs; onStart shows
        // it, and onFinish and the result handlers dismiss it.
        dialog = ProgressDialog(this@ConfirmationLanmeRixVaPaymentActivity)
        dialog.setMessage("Mohon Tunggu")
        dialog.setCancelable(false)
        deleteCall = ApiManager2
            .ezService.deletePromoCode(PromoItem.buildRequest(id, uniqueCode))
            .toLogoutAware()
            .setOnStart { dialog.show() }
            .setOnFinish { dialog.dismiss() }
            .setOnSuccess { data: PromoResponse?, errorId ->

                dialog.dismiss()

                // A successful reply with no data leaves the previous promo and prices in place.
                if (data != null) {
                    selectedPromo = data
                    applyPromoResponse(data)
                }
            }
            .setOnFailure { errorMessage ->
                dialog.dismiss()
                // A failure only shows a short snackbar with message2; the promo state stays
                // unchanged.
                val contentView = findViewById<View>(android.R.id.content)
                Snackbar.make(contentView, errorMessage.message2.toString(), Snackbar.LENGTH_SHORT).show()
            }
        deleteCall?.load()
    }

    /**
     * Only an OK result counts; results with any other code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        // 194 is the request code used to open the payment code screen on confirm, so its OK
        // result is passed on to this screen's caller before closing.
        if (requestCode == 194) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Dispatches on the view id: the confirm button sends the purchase and either promo entry
     * opens the promo code screen; other ids do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonConfirm -> {
                val dialog: ProgressDialog

                dialog = ProgressDialog(this@ConfirmationLanmeRixVaPaymentActivity)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)

                // There are two purchase paths: gift cards alone go straight to a top up, while
                // anything else first asks for a virtual account number.
                if (isOnlySeltabex == true) {
                    // The request carries the purchase request, the gift cards, the last known
                    // location (possibly null) and uniqueCode; no payment is sent on this path.
                    topUpCall = ApiManager2
                        .ezService
                        .topUpGameBySeltabex(
                            PaymentCode.createGameRequest(
                                gameUser,
                                ezeegifts,
                                mlocation,
                                uniqueCode
                            )
                        )
                        .toLogoutAware()
                        .setOnStart { dialog.show() }
                        .setOnFinish { dialog.dismiss() }
                        .setOnSuccess { data, _ ->
                            dialog.dismiss()

                            showDialogStyleB(
                                this@ConfirmationLanmeRixVaPaymentActivity,
                                "Sukses",
                                "Pembelian berhasil"
                            ).setPositiveButton(
                                "tutup"
                            ) {
                                // The caller gets RESULT_OK, with the rate from the response under
                                // "isRate", only after the user closes the success dialog.
                                val i = Intent()
                                i.putExtra("isRate", data.getRate())

                                setResult(Activity.RESULT_OK, i)
                                finish()
                            }.show()
                        }
                        .setOnFailure { errorMessage ->
                            dialog.dismiss()

                            // Code 1704 failures get the retry dialog; any other failure only
                            // shows a long snackbar, and the screen stays open.
                            if (errorMessage.isCode1704()) {
                                showFailureDialog(errorMessage.toString())
                            } else {
                                Snackbar
                                    .make(
                                        findViewById(android.R.id.content),
                                        errorMessage.toString(),
                                        Snackbar.LENGTH_LONG
                                    )
                                    .show()
                            }
                        }
                    topUpCall?.load()
                } else {
                    // The virtual account request carries the payment, the purchase request, the
                    // gift cards and uniqueCode, but not the location.
                    vaCall = ApiManager2
                        .ezService
                        .getVirtualAccountNumber(
                            PaymentCode.createProductRequest(
                                payment,
                                gameUser,
                                ezeegifts,
                                uniqueCode
                            )
                        )
                        .toLogoutAware()
                        .setOnStart { dialog.show() }
                        .setOnFinish { dialog.dismiss() }
                        .setOnSuccess { result, _ ->
                            dialog.dismiss()

                            // payableAmount and selectedPromo are read when the response arrives,
                            // so the payment code screen gets the values from the last repricing;
                            // its result returns under 194.
                            startActivityForResult(
                                LanmeRixPaymentCodeActivity.newIntent(
                                    applicationContext,
                                    payment,
                                    result,
                                    denomAmount,
                                    ezeegifts,
                                    seltabexTotal,
                                    selectedPromo,
                                    payableAmount
                                ),
                                194
                            )
                        }
                        .setOnFailure { errorMessage ->
                            dialog.dismiss()

                            // Failures are handled the same way as on the top-up path.
                            if (errorMessage.isCode1704()) {
                                showFailureDialog(errorMessage.toString())
                            } else {
                                Snackbar
                                    .make(
                                        findViewById(android.R.id.content),
                                        errorMessage.toString(),
                                        Snackbar.LENGTH_LONG
                                    )
                                    .show()
                            }
                        }
                    vaCall?.load()
                }
            }
            // Both promo entries open the same promo code screen; nothing happens when there is no
            // payment or its paymentTypeId is null.
            R.id.textViewPromoCode, R.id.textViewAddPromoCode -> {
                val paymentTypeId = payment?.paymentTypeId
                var gameUserId: Long? = null
                // Sent unchanged with every promo lookup from this screen.
                val supportId = "33116"

                // getTgameId is converted to Long when present; otherwise gameUserId stays null
                // and is passed as null.
                if (gameUser?.getTgameId() != null) {
                    gameUserId = gameUser?.getTgameId()?.toLong()
                }

                if (paymentTypeId != null) {
                    startPromoCodeActivity(
                        gameUserId,
                        paymentTypeId,
                        quantity,
                        supportId,
                        uniqueCode
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Extra keys here must match those read in onCreate. A null isOnlySeltabex is read there
         * as false.
         */
        fun createIntent(
            context: Context,
            game: MobileGame?,
            product: GameProduct?,
            denom: Denomination?,
            request: PurchaseRequest?,
            payment: PaymentType?,
            seltabexList: ArrayList<GiftCardItem>?,
            isOnlySeltabex: Boolean?
        ): Intent {
            val intent =
                Intent(context, ConfirmationLanmeRixVaPaymentActivity::class.java)

            intent.putExtra("ConfirmationLanmeRixVaPaymentActivity.game", game)
            intent.putExtra("ConfirmationLanmeRixVaPaymentActivity.product", product)
            intent.putExtra("ConfirmationLanmeRixVaPaymentActivity.denom", denom)
            intent.putExtra("ConfirmationLanmeRixVaPaymentActivity.gameuser", request)
            intent.putExtra("ConfirmationLanmeRixVaPaymentActivity.PAYMENT", payment)
            // A null list comes back in onCreate as a null ezeegifts, which that code treats as no
            // gift cards.
            intent.putExtra("ConfirmationLanmeRixVaPaymentActivity.list.seltabex", seltabexList)
            intent.putExtra(
                "ConfirmationLanmeRixVaPaymentActivity.is.only.seltabex",
                isOnlySeltabex
            )

            return intent
        }
    }
}
