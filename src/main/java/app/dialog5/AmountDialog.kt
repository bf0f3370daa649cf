/*
 * Modal dialog that asks for a money amount and reports it through an AmountListener. onCreate
 * inflates the layout, attaches an AmountTextWatcher to the input and sends both buttons to
 * onClick. OK parses the watcher's text, rejects a missing or zero amount with a toast and stays
 * open, otherwise reports the amount and dismisses. Cancel reports cancellation and dismisses.
 */
package app.dialog5

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.telvilor.main.R
import strings.StringUtils
import app.di3.ViewIds
import app.util.DialogUtils
import dialog.AmountTextWatcher

class AmountDialog(activity: Activity) : Dialog(activity), View.OnClickListener {
    private var amount: Long? = null
    private var listener: AmountListener? = null

    init {
        // With cancelable false, neither back press nor a touch outside closes the dialog, so it
        // closes only through its two buttons.
        setCancelable(false)
    }

    fun setListener(listener: AmountListener): AmountDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View?) {
        // The keyboard is hidden on every click, before the button is identified.
        DialogUtils.hideKeyboard(this)
        when (v?.getId()) {
            R.id.buttonOk -> {
                val input = findViewById<EditText>(ViewIds.editTextAmount)
                // The text is read through AmountTextWatcher rather than straight from the field,
                // then parsed; a null result means no usable amount was entered.
                amount = StringUtils.parseAmount(AmountTextWatcher.getText(input))
                if (amount == null) {
                    Toast.makeText(this.context, "Masukkan Nominal", Toast.LENGTH_SHORT).show()
                    return
                }
                if (amount == 0L) {
                    Toast.makeText(this.context, "Jumlah tidak boleh kurang dari 1", Toast.LENGTH_SHORT).show()
                    return
                }
                // amount is a mutable property, so let captures a non-null value for the listener
                // call.
                amount?.let {
                    listener?.onAmountEntered(it)
                    dismiss()
                }
            }

            // With no listener set, both buttons still dismiss the dialog.
            R.id.buttonCancel -> {
                listener?.onCancel()
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_bill_amount)
        findViewById<EditText>(ViewIds.editTextAmount).addTextChangedListener(AmountTextWatcher(findViewById<EditText>(ViewIds.editTextAmount)))
        findViewById<Button>(ViewIds.buttonOk).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonCancel).setOnClickListener(this)
    }

    interface AmountListener {
        fun onCancel()
        fun onAmountEntered(amount: Long)
    }
}
