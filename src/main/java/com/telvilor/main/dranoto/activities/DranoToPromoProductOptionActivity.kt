/*
 * Shows one promo's header image, title, merchant and prices, lets the user pick a quantity and,
 * for store-specific promos, a store, then moves on toward payment. onCreate reads the promo from
 * the launching intent and finishes at once if it is missing, so the rest of the screen always
 * works from a loaded promo. The chosen store is kept in a field that the Continue handler checks.
 * Continue either opens a join-membership dialog, for closed-loop promos whose outlet the user has
 * not joined, or starts the payment screen. onActivityResult then passes an OK result back to this
 * screen's caller and closes it.
 */
package com.telvilor.main.dranoto.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.ui.EzNumberPicker
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import outlet.model.Store
import app.outlet.dialog.ChooseStoreDialog
import app.dialog6.PromoEcardDialog
import app.dialog4.JoinMembershipDialog

class DranoToPromoProductOptionActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Set only in onCreate; all later code reads it through safe calls or a let block.
     */
    private var promoDetail: DranoToPromoDetail? = null
    /**
     * Null until the user picks a store in the dialog; Continue stops with a prompt while a
     * store-specific promo has none.
     */
    private var store: Store? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dranoto_promo_product_option)
        setScreenName(getString(R.string.ga_product_option))
        val mBundle = intent.extras
        // Without extras there is no promo to show, so the screen reports it and closes before any
        // view is filled.
        if (mBundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            val extra = mBundle[EXTRA_PROMO_DETAIL]
            // Any value that is not an DranoToPromoDetail is treated as absent and takes the same
            // finish path.
            promoDetail = if (extra is DranoToPromoDetail) extra else null
            if (promoDetail == null) {
                Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                finish()
                return
            }
        }
        // The Up arrow is enabled only when the theme supplies an action bar.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // An empty or null header URL passes a null Uri, which Picasso answers by showing the
        // placeholder without making a request.
        Picasso.get().load(
            if (TextUtils.isEmpty(promoDetail?.headerUrl)) null else Uri.parse(
                promoDetail?.headerUrl
            )
        )
            .placeholder(R.drawable.placeholder_dranoto_promo)
            .error(R.drawable.placeholder_dranoto_promo)
            .fit().centerCrop()
            .into(findViewById<View>(R.id.ivHeader) as ImageView)
        (findViewById<View>(R.id.tvTitle) as TextView).text =
            promoDetail?.mevoucherName
        (findViewById<View>(R.id.tvMerchant) as TextView).text =
            if (promoDetail?.outlet == null) "-" else promoDetail?.outlet?.name

        // Inside this block the name shadows the field with a non-null value, so the price and
        // picker setup needs no further null checks.
        promoDetail?.let { promoDetail ->

            if (promoDetail.isRedeemPayment) {
                findViewById<TextView>(R.id.tvPointPrice).visibility = View.VISIBLE
                // BraneLia prices show the logo and the bare price. Other programs append the
                // program name, e.g. "500 StarMiles".
                findViewById<ImageView>(R.id.ivLoyaltyLogo).visibility =
                    if (promoDetail.isBraneLiaPayment) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvPointPrice).text =
                    if (promoDetail.isBraneLiaPayment) promoDetail.formatPointPrice() else "${promoDetail.formatPointPrice()} ${promoDetail.programName}"
            } else {
                findViewById<TextView>(R.id.tvPointPrice).visibility = View.GONE
                findViewById<ImageView>(R.id.ivLoyaltyLogo).visibility = View.GONE
            }

            // A cash price is shown alongside or instead of the point price, depending on the
            // promo's payment flags.
            if (promoDetail.isCashPayment) {
                findViewById<TextView>(R.id.tvCashPrice).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCashPrice).text = promoDetail.formatCashPrice()
            } else {
                findViewById<TextView>(R.id.tvCashPrice).visibility = View.GONE
            }

            // The plus label appears only when both prices are shown, e.g. a point price plus a
            // cash price.
            findViewById<TextView>(R.id.tv_plus_label).visibility =
                if (promoDetail.isCashPayment && promoDetail.isRedeemPayment) View.VISIBLE else View.GONE

            // Quantity can range from 1 up to the promo's maxQtyPerSales.
            findViewById<EzNumberPicker>(R.id.numberPicker).setMinNumber(1)
            findViewById<EzNumberPicker>(R.id.numberPicker).maxNumber = promoDetail.maxQtyPerSales
            // Only plus and minus taps are tracked here; the chosen number is read from the picker
            // when Continue is pressed.
            findViewById<EzNumberPicker>(R.id.numberPicker).setListener(object :
                EzNumberPicker.NumberPickerListener {
                override fun onNumberChanged(number: Long) = Unit

                override fun onPlusClicked() {
                    sendSuccessClickEventGA(R.string.ga_increase_quantity_promo)
                }

                override fun onMinusClicked() {
                    sendSuccessClickEventGA(R.string.ga_decrease_quantity_promo)

                }

            })
            // The location row is always wired to onClick below but is visible only for
            // store-specific promos.
            findViewById<LinearLayout>(R.id.layoutChooseLocation).visibility =
                if (promoDetail.isSpecificStore) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvHint).text =
                Html.fromHtml("* <i>dranoTo ini hanya bisa ditukarkan di store yang anda pilih</i>")
            // Both clicks go to onClick, which tells them apart by view id.
            findViewById<Button>(R.id.buttonContinue).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.layoutChooseLocation).setOnClickListener(this)
        }
    }

    /**
     * Keeps the selection for the Continue check and shows its name in the location row.
     */
    private fun showStore(store: Store?) {
        this.store = store
        val tvLocationName = findViewById<TextView>(R.id.tvLocationName)
        tvLocationName.text = store?.name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // The payment screen is started under DranoToPromoDetailActivity's request code and
            // reports success through a boolean extra. A missing data intent returns without
            // finishing; only a true extra finishes this screen and forwards that activity's
            // result intent.
            if (requestCode == DranoToPromoDetailActivity.requestCode) {
                val fromChild =
                    data?.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)
                        ?: return
                if (fromChild) {
                    setResult(
                        Activity.RESULT_OK,
                        DranoToPromoDetailActivity.createResultIntent()
                    )
                    finish()
                }
            } else if (requestCode == REQUEST_CODE_PRODUCT_OPTION) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layoutChooseLocation -> {

                // No dialog opens when the promo has no store list.
                promoDetail?.stores?.let { list ->
                    ChooseStoreDialog(this@DranoToPromoProductOptionActivity, list).setListener(object :
                        ChooseStoreDialog.StoreSelectListener {
                        override fun onStoreSelected(store: Store) {
                            showStore(store)
                        }

                    }).show()
                }
            }
            R.id.buttonContinue -> {
                // Read before the checks so both the e-card path and the payment path use the same
                // quantity.
                val qty =
                    findViewById<EzNumberPicker>(R.id.numberPicker).number
                // A store-specific promo cannot continue until a store is chosen; the prompt asks
                // the user to pick a location first.
                if (promoDetail?.isSpecificStore == true && store == null) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Silahkan pilih lokasi terlebih dahulu",
                        Snackbar.LENGTH_SHORT
                    )
                        .show()
                    return
                }

                // The join dialog appears only when isUserJoined is exactly false; a null outlet
                // or null flag falls through to payment.
                if (promoDetail?.isClosedLoop == true &&
                    promoDetail?.outlet?.isUserJoined == false) {
                    val joinDialog = promoDetail?.outlet?.let { JoinMembershipDialog(this@DranoToPromoProductOptionActivity, it) }

                    joinDialog?.setListener(object : JoinMembershipDialog.JoinConfirmListener {
                        override fun onConfirm() {

                            // Outlets offering a free e-card open card creation, which buys
                            // directly with the chosen store and quantity; other outlets get the
                            // e-card promo dialog instead.
                            if (promoDetail?.outlet?.isFreeEcard == true) {
                                startActivityForResult(
                                    CreateFreeECardActivity.createIntentFromPromo(
                                        applicationContext,
                                        detail = promoDetail,
                                        store = store,
                                        qty = qty,
                                        directlyBuy = true
                                    ),
                                    REQUEST_CODE_PRODUCT_OPTION
                                )
                            } else {
                                PromoEcardDialog(
                                    this@DranoToPromoProductOptionActivity,
                                    promoDetail?.outlet
                                ).show()
                            }
                        }
                    })?.show()
                    // In the join branch payment never starts from here; it continues only through
                    // the dialog's confirm path.
                    return
                }

                // Uses DranoToPromoDetailActivity.requestCode so the result is checked for that
                // activity's result extra.
                startActivityForResult(
                    promoDetail?.let {
                        // The intent carries only the promo; the chosen quantity and store are not
                        // added to it here.
                        DranoToPaymentsActivity.createIntent(
                            applicationContext,
                            it
                        )
                    }!!,
                    DranoToPromoDetailActivity.requestCode
                )
            }
        }
    }


    companion object {

        /**
         * Key under which onCreate looks for the DranoToPromoDetail extra.
         */
        private const val EXTRA_PROMO_DETAIL = "DranoToPromoProductOptionActivity.evoucherpromodetail"
        const val REQUEST_CODE_PRODUCT_OPTION = 201

        /** REQUEST_CODE_PRODUCT_OPTION under the name the other screens read it by. */
        val requestCode: Int
            get() = REQUEST_CODE_PRODUCT_OPTION
    }
}
