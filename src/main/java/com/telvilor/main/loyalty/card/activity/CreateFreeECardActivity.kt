/*
 * Lets a user set a six-digit PIN, entered twice, and sends it with a program card to a
 * join-membership endpoint. An intent from one of the two companion builders supplies the card
 * and, optionally, promo detail, store, quantity and a directly-buy flag. onCreate reads these
 * extras and wires the button. On success, one of two follow-up screens is started for a result,
 * and onActivityResult returns RESULT_OK to this activity's caller.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.di3.BonusRefreshEvent
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import card.ProgramCard
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.SuccessJoinMembershipActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import me.philio.pinentry.PinEntryView
import org.greenrobot.eventbus.EventBus
import outlet.model.Store

class CreateFreeECardActivity : BaseActivity2() {

    /**
     * Required: onCreate finishes without it, and it goes into the request body with the PIN.
     */
    private var cardHolder: ProgramCard? = null
    /**
     * Read only in the directly-buy success branch, which asserts it is non-null, so promo callers
     * must supply it.
     */
    private var promoDetail: DranoToPromoDetail? = null
    /**
     * getBoolean defaults to false when the extra is absent.
     */
    private var directlyBuy = false
    private var store: Store? = null
    /**
     * getLong defaults to 0 when absent, as with createIntent, which never sets it.
     */
    private var qty: Long = 0

    /**
     * Only RESULT_OK is acted on, and each matched request code closes this screen so the result
     * reaches the original caller. The promo-detail case closes only if its boolean extra is true,
     * and it forwards that activity's result intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ECARD) {
                setResult(RESULT_OK)
                finish()
            } else if (requestCode == DranoToPromoDetailActivity.requestCode) {
                if (data?.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false) == true) {
                    setResult(RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                    finish()
                }
            } else if (requestCode == DranoToPromoProductOptionActivity.REQUEST_CODE_PRODUCT_OPTION) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_free_ecard)

        setScreenName(getString(R.string.ga_buat_ecard_from_jm))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The as? casts turn a missing extra or one of the wrong type into null instead of
        // throwing.
        cardHolder = bundle.get(PROMOCODE_KEY) as? ProgramCard
        promoDetail = bundle.get(PROMO_DETAIL_KEY) as? DranoToPromoDetail
        directlyBuy = bundle.getBoolean(DIRECTLY_BUY_KEY)
        store = bundle.get(STORE_KEY) as? Store
        qty = bundle.getLong(QTY_KEY)
        // createIntentFromPromo stores the detail's outlet default card, which is null when the
        // detail or outlet is null, so such launches end here.
        if (cardHolder == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Captured because inside the anonymous listener `this` refers to the listener, not the
        // activity.
        val activity = this
        findViewById<Button>(ViewIds.buttonCreateECard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val view = findViewById<PinEntryView>(ViewIds.pinEntryPin)
                // The trim drops every char at or below a space, including control characters.
                val pin = view.text.toString().trim { it <= ' ' }

                //validation
                if (pin.length < 6) {
                    Snackbar.make(findViewById(android.R.id.content), "Pin kurang dari 6 digit", Snackbar.LENGTH_LONG).applyErrorStyle().show()
                    return
                }

                //validation
                val viewConfirm = findViewById<PinEntryView>(ViewIds.pinEntryConfirmPin)
                val pinConfirm = viewConfirm.text.toString().trim { it <= ' ' }
                if (pin != pinConfirm) {
                    Snackbar.make(findViewById(android.R.id.content), "Pin konfirmasi salah", Snackbar.LENGTH_LONG).applyErrorStyle().show()
                    return
                }

                // A new dialog per click; it is shown in onStart and dismissed in each of the
                // three outcomes.
                val progressDialog = ProgressDialog(activity)
                progressDialog.setMessage("Mohon Tunggu")
                progressDialog.setCancelable(false)

                val body = TorsaVel.FACTORY.programCardRequest(pin, cardHolder)
                val request = ApiClient.getLongPaymentService().addECardJoinMembership(body)
                // The listener is attached before reload() so its callbacks are set when the
                // request runs.
                val callback = ResponseCallback(request)
                callback.setListener(object : ResponseCallback.ResultListener<TorsaVel> {
                    override fun onStart() {
                        progressDialog.show()
                    }

                    override fun onSuccess(result: TorsaVel, error_id: String, version: Int?) {
                        progressDialog.dismiss()
                        // Tells EventBus subscribers to refresh bonus data before navigation.
                        EventBus.getDefault().post(BonusRefreshEvent())

                        // The two branches use different request codes, so onActivityResult can
                        // tell which follow-up screen returned.
                        if(!directlyBuy) {
                            val intent = SuccessAddCardJoinMembershipActivity.createIntent(applicationContext, result)
                            startActivityForResult(intent, REQUEST_CODE_ECARD)
                        } else {
                            startActivityForResult(promoDetail?.let {
                                SuccessJoinMembershipActivity.createIntent(applicationContext, it, qty, result, store)
                            }!!, DranoToPromoProductOptionActivity.REQUEST_CODE_PRODUCT_OPTION)
                        }
                    }

                    override fun onCanceled() {
                        progressDialog.dismiss()
                    }

                    override fun onError(errorMessage: ErrorMessage) {
                        progressDialog.dismiss()
                        // Shows the error's string form.
                        Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG).applyErrorStyle().show()
                    }
                })
                callback.reload()
            }
        })
    }

    companion object {
        /**
         * Matched in onActivityResult for the success screen started when directlyBuy is false.
         */
        private const val REQUEST_CODE_ECARD = 132

        /**
         * Keys are prefixed with the class name so they do not collide with other extras.
         */
        private const val PROMOCODE_KEY = "CreateFreeECardActivity.Promocode"
        private const val PROMO_DETAIL_KEY = "CreateFreeECardActivity.dranoto.promo.detail"
        private const val DIRECTLY_BUY_KEY = "CreateFreeECardActivity.Directly.buy"
        private const val STORE_KEY = "CreateFreeECardActivity.store"
        private const val QTY_KEY = "CreateFreeECardActivity.qty"

        /**
         * Sets no promo detail, store or quantity, so the directly-buy branch would find
         * promoDetail null.
         */
        fun createIntent(context: Context, promoCode: ProgramCard?, directlyBuy: Boolean?): Intent {
            val intent = Intent(context, CreateFreeECardActivity::class.java)
            intent.putExtra(PROMOCODE_KEY, promoCode)
            intent.putExtra(DIRECTLY_BUY_KEY, directlyBuy)
            return intent
        }

        /**
         * detail, store and qty are all optional; the card sent is the detail's outlet default
         * card.
         */
        fun createIntentFromPromo(context: Context, detail: DranoToPromoDetail?, store: Store?, qty: Long?, directlyBuy: Boolean?): Intent {
            val intent = Intent(context, CreateFreeECardActivity::class.java)
            intent.putExtra(PROMOCODE_KEY, detail?.outlet?.defaultProgramEcard)
            intent.putExtra(PROMO_DETAIL_KEY, detail)
            intent.putExtra(STORE_KEY, store)
            intent.putExtra(DIRECTLY_BUY_KEY, directlyBuy)
            intent.putExtra(QTY_KEY, qty)
            return intent
        }
    }
}
