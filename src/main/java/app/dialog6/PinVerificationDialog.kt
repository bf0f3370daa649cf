/*
 * A dialog that cannot be cancelled, which takes a card PIN and sends it to the payment service to
 * be verified. onCreate connects both buttons to onClick. OK checks the PIN's length, builds a
 * progress dialog and starts the request. Its PinEntryCallback reads this dialog's listener and
 * owner activity when the result arrives, so setListener must be called before then for the result
 * to be delivered.
 */
package app.dialog6

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast

import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel

import kotlinx.android.synthetic.main.dialog_input_pin.*

import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.hideKeyboard

class PinVerificationDialog(activity: Activity, private val cardId: String?) : Dialog(activity), View.OnClickListener {
    /**
     * The getter is public so PinEntryCallback can read the listener. Assignment goes through
     * setListener, which returns the dialog so calls can be chained.
     */
    var listener: OnPinVerifiedListener? = null
    private set

    fun setListener(listener: OnPinVerifiedListener): PinVerificationDialog {
        this.listener = listener
        return this
    }

    override fun onClick(view: View?) {
        // The keyboard is hidden for every click, before the clicked button is identified.
        ownerActivity?.let { hideKeyboard(it) }
        when (view?.id) {
            R.id.buttonOk -> {
                // The trim removes leading and trailing characters up to and including space. Only
                // the length is checked, so "12345" is rejected and any six or more characters
                // pass.
                val trim = pinEntryView.text.toString().trim { it <= ' ' }
                if (trim.length < 6) {
                    Toast.makeText(EzeelinkApplication.getInstance(), "Pin kurang dari 6 digit", Toast.LENGTH_SHORT).show()
                    return
                }
                // It is not cancellable, so the user cannot close it while the request runs.
                // PinEntryCallback shows it on start and dismisses it on every outcome.
                val dialog = ProgressDialog(ownerActivity)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)
                ResponseCallback(ApiClient.getPaymentService().verifyCardPin(TorsaVel.FACTORY.cardPinRequest(cardId, trim))).let {
                    it.setListener(PinEntryCallback(dialog, this))
                    it.reload()
                }
            }
            R.id.buttonCancel -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_pin)
        buttonOk?.setOnClickListener(this)
        buttonCancel?.setOnClickListener(this)
    }

    init {
        setOwnerActivity(activity)
        setCancelable(false)
    }

    interface OnPinVerifiedListener {
        fun onVerified(item: TorsaVel)
    }
}
