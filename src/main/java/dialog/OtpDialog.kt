package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.telvilor.main.R

/**
 * The dialog of the phone verification screens that asks for another phone number to send the
 * verification code to. "Kirim" hands the number, trimmed, to the listener and closes the dialog;
 * "Batal" only closes it. The screens set the listener under different names.
 */
class OtpDialog(context: Context) : Dialog(context) {

    private var listener: ((String) -> Unit)? = null

    fun setCallback(listener: (String) -> Unit): OtpDialog {
        this.listener = listener
        return this
    }

    fun onSubmit(listener: (String) -> Unit): OtpDialog = setCallback(listener)

    fun setOnSubmitListener(listener: (String) -> Unit): OtpDialog = setCallback(listener)

    fun onSendOtp(listener: (String) -> Unit): OtpDialog = setCallback(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_otp_phone_number)
        findViewById<Button>(R.id.buttonSendOtp).setOnClickListener {
            val phoneNumber = findViewById<EditText>(R.id.editTextOtpPhoneNumber).text.toString().trim()
            dismiss()
            listener?.invoke(phoneNumber)
        }
        findViewById<TextView>(R.id.textCancelOtp).setOnClickListener { dismiss() }
    }
}
