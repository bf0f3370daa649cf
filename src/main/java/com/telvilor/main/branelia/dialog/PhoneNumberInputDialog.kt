/*
 * Asks for a phone number in a dialog whose OK and Cancel buttons are set up through chained
 * setters. onCreate reads showOk, showCancel and the button texts once, so the setters must run
 * before the first show, and both buttons stay hidden by default. OK validates the trimmed input
 * and passes it to PhoneInputListener.onConfirm, while Cancel calls onCancel, and both then
 * dismiss.
 */
package com.telvilor.main.branelia.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import com.telvilor.main.R

class PhoneNumberInputDialog(
    context: Context,
    private val okText: String?,
    private val cancelText: String?
) : Dialog(context), View.OnClickListener {

    private var listener: PhoneInputListener? = null
    private var showCancel = false
    private var showOk = false

    fun withCancelable(cancelable: Boolean): PhoneNumberInputDialog {
        setCancelable(cancelable)
        return this
    }

    fun setListener(listener: PhoneInputListener): PhoneNumberInputDialog {
        this.listener = listener
        return this
    }

    fun setShowCancel(showCancel: Boolean): PhoneNumberInputDialog {
        this.showCancel = showCancel
        return this
    }

    fun setShowOk(showOk: Boolean): PhoneNumberInputDialog {
        this.showOk = showOk
        return this
    }

    /**
     * The return statements sit inside an inline apply block, so they leave onClick itself and
     * keep the dialog open on invalid input. If no listener is set, apply is skipped and OK simply
     * dismisses without checking the field.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonCancel -> {
                listener?.onCancel()
                dismiss()
            }

            R.id.buttonOk -> {
                listener?.apply {
                    // Trimming drops spaces and control characters: " 0812345 " becomes "0812345",
                    // which has 7 characters and fails the length check below.
                    val noHandponeText = findViewById<EditText>(R.id.editTextUserPhone).text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(noHandponeText)) {
                        findViewById<EditText>(R.id.editTextUserPhone).error =
                            "Nomor Handphone Tidak boleh kosong"
                        findViewById<EditText>(R.id.editTextUserPhone).requestFocus()
                        return
                    }
                    else if((noHandponeText.length<8)){
                            findViewById<EditText>(R.id.editTextUserPhone).error =
                                "Nomor Handphone Tidak valid"
                            findViewById<EditText>(R.id.editTextUserPhone).requestFocus()
                            return

                    } else {
                        onConfirm(noHandponeText)

                    }
                }
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.branelia_reset_pin_dialog)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<Button>(R.id.buttonOk).visibility = if (showOk) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.buttonCancel).visibility =
            if (showCancel) View.VISIBLE else View.GONE
        // A null or empty label falls back to the literal "ok" or "cancel".
        findViewById<Button>(R.id.buttonOk).text = if (TextUtils.isEmpty(okText)) "ok" else okText
        findViewById<Button>(R.id.buttonCancel).text =
            if (TextUtils.isEmpty(cancelText)) "cancel" else cancelText
        findViewById<Button>(R.id.buttonOk).setOnClickListener(this)
        findViewById<Button>(R.id.buttonCancel).setOnClickListener(this)
    }

    interface PhoneInputListener {
        fun onConfirm(phoneNumber: String)

        fun onCancel()
    }

}
