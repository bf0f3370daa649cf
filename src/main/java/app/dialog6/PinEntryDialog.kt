package app.dialog6

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast

import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R

import kotlinx.android.synthetic.main.dialog_input_pin.*

import app.util.hideKeyboard

/**
 * Asks for a card PIN and hands the six or more digits to the listener; unlike PinVerificationDialog it
 * verifies nothing itself. Only OK with a valid PIN or Cancel closes it.
 */
class PinEntryDialog(activity: Activity) : Dialog(activity), View.OnClickListener {
    private var listener: PinListener? = null

    fun setListener(listener: PinListener): PinEntryDialog {
        this.listener = listener
        return this
    }

    override fun onClick(view: View?) {
        ownerActivity?.let { hideKeyboard(it) }
        when (view?.id) {
            R.id.buttonOk -> {
                val pin = pinEntryView.text.toString().trim { it <= ' ' }
                if (pin.length < 6) {
                    Toast.makeText(EzeelinkApplication.getInstance(), "Pin kurang dari 6 digit", Toast.LENGTH_SHORT).show()
                    return
                }
                dismiss()
                listener?.onPinEntered(pin)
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

    /** Receives the PIN the user entered. */
    interface PinListener {
        fun onPinEntered(pin: String)
    }
}
