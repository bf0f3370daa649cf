/*
 * A dialog that cannot be cancelled, where the user types or scans a promo code and applies it to
 * a card through the user service. onCreate makes the window full width and sends clicks on the
 * scan image and both buttons to onClick. Scanning is left to the listener, which can later put
 * the scanned text back with setPromoCode. OK validates the text and starts the request, and
 * PromoCodeCallback closes the dialog on success. Cancel logs an analytics event when there is an
 * owner activity, then dismisses.
 */
package app.dialog6

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText

import com.telvilor.main.R
import com.telvilor.main.activities.EzBaseActivity
import com.telvilor.main.model.PromoCode

import kotlinx.android.synthetic.main.dialog_input_promo_code.*

import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.createProgressDialog

class PromoCodeDialog(activity: Activity, private val cardId: String?) : Dialog(activity), View.OnClickListener {
    private var listener: PromoCodeListener? = null

    fun setListener(listener: PromoCodeListener): PromoCodeDialog {
        this.listener = listener
        return this
    }

    /**
     * PromoCodeCallback reads the listener through this getter, because the field is private.
     */
    fun getListener() = listener

    fun setPromoCode(promoCode: String) {
        // If the layout has not been inflated yet, the lookup finds no field and the code is
        // ignored.
        if (findViewById<EditText>(R.id.editTextPromoCode) != null) {
            findViewById<EditText>(R.id.editTextPromoCode)?.setText(promoCode)
        }
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.imageViewScanBarcode -> listener?.onScanBarcode()
            R.id.buttonOk -> {
                // Trimmed text. An empty or whitespace-only entry shows an inline error, moves
                // focus to the field and sends no request.
                val promoCode = editTextPromoCode.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(promoCode)) {
                    editTextPromoCode.error = "Kode promo tidak valid"
                    editTextPromoCode.requestFocus()
                    return
                }
                // The progress dialog is passed to PromoCodeCallback, which shows it on start and
                // dismisses it on every outcome.
                context.createProgressDialog(message = "Mohon Tunggu").let {
                    ResponseCallback(ApiClient.getUserService().applyPromoCode(PromoCode.createRequest(promoCode, cardId)), PromoCodeCallback(it, this)).reload()
                }
            }
            R.id.buttonCancel -> {
                // Cancel is reported to analytics only when an owner activity is set. The dialog
                // is dismissed either way.
                if (ownerActivity != null) {
                    (ownerActivity as EzBaseActivity).sendCancelClickEventGA(R.string.ga_masukkan_kode_promo)
                }
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_promo_code)
        if (window != null) {
            // This sets a full-width window whose height fits its content, applied after the
            // layout is set.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        imageViewScanBarcode.setOnClickListener(this)
        buttonOk.setOnClickListener(this)
        buttonCancel.setOnClickListener(this)
    }

    init {
        setOwnerActivity(activity)
        setCancelable(false)
    }

    interface PromoCodeListener {
        fun onPromoApplied(promoCode: PromoCode)
        fun onScanBarcode()
    }
}
