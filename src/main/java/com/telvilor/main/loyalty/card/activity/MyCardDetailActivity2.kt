/*
 * Shows one loyalty card's detail screen: the card image, number and points, plus buttons that
 * open points, voucher and coupon dialogs. onCreate reads a card or a bare card number from the
 * intent and starts three requests at once: the card detail through LoadCallback, the voucher list
 * and the coupon list. Their answers may arrive in any order. Each success stores its result in a
 * field and then calls openRequestedTab, which opens the tab the intent asked for only once the
 * card and the list that tab needs are both present. The options menu works from the same torsaVel
 * field, and the companion factories write the extra keys onCreate reads.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.dialog6.BarcodeBottomSheet
import card.CardDetailResponse
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.LoyaltyHistoryActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.util.ScaleImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import coupon.Coupon
import loyalty.coupon.dialog.CouponListDialog
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ApiServices
import app.network3.ResponseCallback
import network.toLogoutAware
import points.PointsDialog
import app.util.createProgressDialog
import app.util2.AppUtils
import voucher.Voucher
import voucher2.VoucherListDialog

/**
 * Handles clicks on its own card, points, voucher and coupon views; every click is routed through
 * onClick below.
 */
class MyCardDetailActivity2 : BaseActivity2(), View.OnClickListener {
    private var torsaVel: TorsaVel? = null
    /**
     * Both lists stay null until their request succeeds; while null, onClick ignores the matching
     * button.
     */
    private var vouchers: ArrayList<Voucher>? = null
    private var coupons: ArrayList<Coupon>? = null
    // The tab the notification intents ask for (0 points, 1 vouchers, 2 coupons); its list opens
    // once the card and that list have arrived.
    private var tabPosition: Int? = null

    // Shows the card details once loaded and offers a retry when loading fails.
    class LoadCallback(
        private val dialog: ProgressDialog,
        private val activity: MyCardDetailActivity2,
        private val ezCall: ResponseCallback<CardDetailResponse>
    ) : ResponseCallback.ResultListener<CardDetailResponse> {
        /**
         * Hides the content while the detail loads; onSuccess shows it again, while onError leaves
         * it hidden.
         */
        override fun onStart() {
            dialog.show()
            activity.findViewById<LinearLayout>(ViewIds.contentLayout).visibility = View.GONE
        }

        /**
         * The snackbar stays until acted on; its action reruns the same call with this same
         * listener, so a retry comes back through these callbacks.
         */
        override fun onError(error: ErrorMessage) {
            dialog.dismiss()
            Snackbar.make(activity.findViewById(android.R.id.content), "$error", Snackbar.LENGTH_INDEFINITE).apply {
                setAction("Ulang") {
                    ezCall.reload()
                }
            }.show()
        }

        /**
         * torsaVel must be set before openRequestedTab runs, because that method checks it; a card
         * taken from the intent is replaced by the card in the response.
         */
        override fun onSuccess(response: CardDetailResponse, errorId: String, statusCode: Int?) {
            dialog.dismiss()
            activity.findViewById<LinearLayout>(ViewIds.contentLayout).visibility = View.VISIBLE
            activity.torsaVel = response.card
            activity.bindCard(response)
            activity.openRequestedTab()
        }

        override fun onCanceled() {
            dialog.dismiss()
        }
    }

    private fun bindCard(cardDetail: CardDetailResponse) {
        val card = cardDetail.card
        findViewById<RelativeLayout>(ViewIds.cardLayout).apply {
            visibility = View.VISIBLE
            setOnClickListener(this@MyCardDetailActivity2)
        }

        // Both images load the same design URL; a null or empty URL gives Picasso a null Uri, so
        // the stub placeholder is shown.
        Picasso.get()
            .load(if (TextUtils.isEmpty(card?.designTypeUrl)) null else Uri.parse(card?.designTypeUrl))
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .into(findViewById<ScaleImageView>(ViewIds.cardImage))

        Picasso.get()
            .load(if (TextUtils.isEmpty(card?.designTypeUrl)) null else Uri.parse(card?.designTypeUrl))
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .into(findViewById<ImageView>(ViewIds.cardThumbnail))


        findViewById<TextView>(ViewIds.cardNumberText).text = card?.getFormattedCardNumber()

        // Only an exact 0 hides the points label. For example, a total of 0 hides it, while a
        // total of 15 or null shows "Points " followed by formatPoints.
        val totalPoint = cardDetail.totalClosePoint
        if (totalPoint == null || totalPoint != 0) {
            findViewById<TextView>(ViewIds.pointsText).apply {
                visibility = View.VISIBLE
                text = "Points ${cardDetail.formatPoints}"
                setOnClickListener(this@MyCardDetailActivity2)
            }
        } else {
            findViewById<TextView>(ViewIds.pointsText).visibility = View.GONE
        }
        // These clicks reach onClick, which does nothing until the matching list has arrived.
        findViewById<TextView>(ViewIds.voucherButton).setOnClickListener(this)
        findViewById<TextView>(ViewIds.couponButton).setOnClickListener(this)
    }

    /**
     * Each of the three success paths calls this, so it acts on whichever needed answer comes
     * last. For example, with tab 1 and vouchers arriving first, torsaVel is still null and it
     * returns; when the detail arrives next, both are present and the voucher list opens.
     */
    private fun openRequestedTab() {
        val ready = torsaVel != null && when (tabPosition) {
            0 -> true
            1 -> vouchers != null
            2 -> coupons != null
            else -> false
        }
        if (!ready) return
        // ready is true only for positions 0 to 2, so the index stays in range: 0 maps to points,
        // 1 to vouchers and 2 to coupons.
        val id = listOf(R.id.pointsText, R.id.voucherButton, R.id.couponButton)[tabPosition!!]
        // Cleared before the click so that a later answer cannot open the dialog a second time.
        tabPosition = null
        onClick(findViewById(id))
    }

    // The ids are those of the views bindCard gives this listener (it read buttonVoucher,
    // buttonKupon and textViewCloseLoopPoint, which no view here carries).
    override fun onClick(v: View?) {
        // A null view or an unlisted id matches no branch and does nothing.
        when (v?.id) {
            R.id.voucherButton -> {
                val tmpVouchers = vouchers
                val tmpCard = torsaVel
                if (tmpVouchers != null && tmpCard != null) {
                    VoucherListDialog(this, tmpVouchers, tmpCard).show()
                }
            }
            R.id.couponButton -> {
                val tmpCoupons = coupons
                val tmpCard = torsaVel
                if (tmpCoupons != null && tmpCard != null) {
                    CouponListDialog(this, tmpCoupons, tmpCard).show()
                }
            }
            // Both the card and its points must be non-null; otherwise the tap is ignored.
            R.id.pointsText -> {
                val tmpCard = torsaVel
                if (tmpCard != null) {
                    val point = tmpCard.points
                    if (point != null) {
                        PointsDialog(this, point).show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_card_detail2)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setTitle("")
        }

        // Without extras there is no card to ask for, so the screen shows a toast and closes
        // before sending any request.
        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val card = bundle.get("MyCardDetailActivity.ez.card")
        // Any extra that is not an TorsaVel leaves torsaVel null until the detail arrives.
        this.torsaVel = if (card is TorsaVel) {
            card
        } else {
            null
        }
        // The notification intents carry only the card number; the requests ask by it then.
        val cardNumber = torsaVel?.cardNumber ?: bundle.getString("MyCardDetailActivity.ez.cardNumber")
        // as? gives null for a missing or non-Int extra; with null, openRequestedTab never becomes
        // ready and no tab opens on its own.
        tabPosition = bundle.get("MyCardDetailActivity.ez.card.tabPosition") as? Int

        // The call is handed to its own listener so the error snackbar can call reload on it.
        val dialog = createProgressDialog(message = "Mohon Tunggu")
        val ezCall = ResponseCallback<CardDetailResponse>(
            ApiClient.getPaymentService().getDetailCard(CardDetailResponse.requestFactory.createRequest(cardNumber))
        ).apply {
            setListener(LoadCallback(dialog, this@MyCardDetailActivity2, this))
        }
        // Starts the detail request; the two list requests below start straight after it without
        // waiting for it to finish.
        ezCall.reload()

        // On success, stores the list and retries the requested tab; an error only shows a toast
        // and leaves vouchers null, so tab 1 never opens.
        ApiServices.paymentApiFactory
            .getVoucherList(Voucher.buildCardNumberBody(cardNumber)).toLogoutAware()
            .onSuccess { vouchers, _ -> this.vouchers = vouchers; openRequestedTab() }
            .onError { Toast.makeText(this, "$it", Toast.LENGTH_SHORT).show() }
            .execute()

        // Works like the voucher request: an error leaves coupons null, so tab 2 never opens.
        ApiServices.paymentApiFactory
            .getCouponList(Coupon.buildCardNumberBody(cardNumber)).toLogoutAware()
            .onSuccess { coupons, _ -> this.coupons = coupons; openRequestedTab() }
            .onError { Toast.makeText(this, "$it", Toast.LENGTH_SHORT).show() }
            .execute()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_card_detail_v2, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every branch falls through to return the superclass result, so items not listed here, such
     * as home-up, are left to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens only once a card is known; before the intent card or the detail response
            // supplies one, the tap does nothing.
            R.id.action_request_or_pin -> {
                torsaVel?.apply {
                    startActivity(CardPinActivity.createIntent(applicationContext, this))
                }
            }
            R.id.action_show_barcode -> {
                // Before a card is known, the barcode sheet gets an empty string.
                val cardNumber = torsaVel?.cardNumber.orEmpty()
                BarcodeBottomSheet(this, cardNumber).show()
            }
            R.id.action_trans_history -> {
                // Passes torsaVel as it stands, which may still be null.
                startActivity(LoyaltyHistoryActivity.createIntent(applicationContext, torsaVel))
                sendSuccessClickEventGA(R.string.ga_card_history)
            }
            R.id.action_share -> {
                startActivity(AppUtils.createShareIntent("Hei, ayo gabung di ${torsaVel?.merchantName}!\nAyo ikutan gabung juga!\nKunjungi : www.cardapp.example/mobile"))
                sendSuccessClickEventGA(R.string.ga_share_card)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The only factory that puts a whole card, so onCreate can send all three requests using
         * this card's number before the detail arrives.
         */
        fun createIntent(context: Context, card: TorsaVel): Intent {
            return Intent(context, MyCardDetailActivity2::class.java).apply {
                putExtra("MyCardDetailActivity.ez.card", card)
            }
        }

        /**
         * These factories put only a card number and a tab position, never an TorsaVel extra.
         * onCreate therefore starts with torsaVel null for them.
         */
        fun createIntentTab0(context: Context, cardNumber: String?): Intent {
            return Intent(context, MyCardDetailActivity2::class.java).apply {
                putExtra("MyCardDetailActivity.ez.cardNumber", cardNumber)
                // Tab 0 waits only for the card detail, while tabs 1 and 2 also wait for their
                // list request.
                putExtra("MyCardDetailActivity.ez.card.tabPosition", 0)
            }
        }

        fun createIntentTab1(context: Context, cardNumber: String?): Intent {
            return Intent(context, MyCardDetailActivity2::class.java).apply {
                putExtra("MyCardDetailActivity.ez.cardNumber", cardNumber)
                putExtra("MyCardDetailActivity.ez.card.tabPosition", 1)
            }
        }

        fun createIntentTab2(context: Context, cardNumber: String?): Intent {
            return Intent(context, MyCardDetailActivity2::class.java).apply {
                putExtra("MyCardDetailActivity.ez.cardNumber", cardNumber)
                putExtra("MyCardDetailActivity.ez.card.tabPosition", 2)
            }
        }
    }
}
