/*
 * Deletes a card after the user types its PIN, using the dialog_input_pin layout. OK checks the
 * PIN length, then sends a delete request and hands the returned card list to onSuccess before
 * dismissing. Cancel cancels the dialog. The dismiss listener set in onCreate runs onClose after
 * every dismiss, so on success onSuccess runs first and onClose second.
 */
package app.dialog6

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import me.philio.pinentry.PinEntryView

/**
 * Asks for the card PIN and deletes the card (customer/deletecard). onSuccess gets the cards the
 * user still has; onClose runs whenever the dialog closes.
 */
class DeleteCardDialog(activity: Activity, private val card: TorsaVel) : Dialog(activity), View.OnClickListener {
    private var onSuccess: ((ArrayList<TorsaVel>) -> Unit)? = null
    private var onClose: (() -> Unit)? = null

    fun setOnSuccess(onSuccess: (ArrayList<TorsaVel>) -> Unit): DeleteCardDialog {
        this.onSuccess = onSuccess
        return this
    }

    fun setOnClose(onClose: () -> Unit): DeleteCardDialog {
        this.onClose = onClose
        return this
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonOk -> {
                val pin = findViewById<PinEntryView>(R.id.pinEntryView).text.toString().trim()
                // Fewer than six characters after trimming, for example a five-digit "12345",
                // shows a toast and sends nothing.
                if (pin.length < 6) {
                    Toast.makeText(context, "Pin kurang dari 6 digit", Toast.LENGTH_SHORT).show()
                    return
                }
                // The request carries the card's number and the entered PIN.
                val call = ResponseCallback(ApiClient.getPaymentService().deleteCard(TorsaVel.cardPinRequest(card.cardNumber, pin)))
                call.setListener(object : ResponseCallback.ResultListener<ArrayList<TorsaVel>> {
                    // The OK button is disabled while the request runs, so repeated taps cannot
                    // send it twice; error and cancel turn it back on.
                    override fun onStart() {
                        findViewById<View>(R.id.buttonOk).isEnabled = false
                    }

                    override fun onSuccess(data: ArrayList<TorsaVel>, erroId: String, next_page: Int?) {
                        // Success does not re-enable the button, because the dialog closes right
                        // after.
                        onSuccess?.invoke(data)
                        dismiss()
                    }

                    override fun onError(errorMessage: ErrorMessage) {
                        findViewById<View>(R.id.buttonOk).isEnabled = true
                        Toast.makeText(context, errorMessage.toString(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onCanceled() {
                        findViewById<View>(R.id.buttonOk).isEnabled = true
                    }
                })
                call.reload()
            }
            // Closing without deleting counts as a cancel, so the swiped row comes back.
            R.id.buttonCancel -> cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_pin)
        findViewById<View>(R.id.buttonOk).setOnClickListener(this)
        findViewById<View>(R.id.buttonCancel).setOnClickListener(this)
        // cancel() also dismisses the dialog, so onClose runs for the cancel button, for a
        // successful delete and for any other dismiss.
        setOnDismissListener { onClose?.invoke() }
    }

    companion object {
        /** The request code under which a card deletion reports back to the main screen, which then refreshes the bonus. */
        const val CODE = 2511
    }
}
