/*
 * Shows the shared custom alert layout relabelled as a PIN change prompt. The caller may register
 * a ConfirmListener through the chainable setListener at any time before a click. Only the
 * positive button reaches that listener, and both buttons close the dialog.
 */
package app.dialog6

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

/**
 * Asks the user to move the card to a 6-digit PIN; the listener hears the confirmation, "nanti"
 * only closes the dialog.
 */
class PinMigrationDialog(context: Context) : Dialog(context) {
    private var listener: ConfirmListener? = null

    /**
     * Returns this so the call can be chained on construction, as in
     * PinMigrationDialog(ctx).setListener(l).show().
     */
    fun setListener(listener: ConfirmListener): PinMigrationDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since Android rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_alert)
        // Stretches the window to full width after the content is set, and lets its height follow
        // the content.
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(ViewIds.textTitle).text = "PIN Kartu"
        findViewById<TextView>(ViewIds.textMessage).text =
            "PIN kartu Anda belum 6 digit. Ubah PIN kartu sekarang agar kartu tetap dapat digunakan."
        findViewById<Button>(ViewIds.buttonPositive).text = "Ubah PIN"
        findViewById<Button>(ViewIds.buttonNegative).text = "nanti"
        findViewById<Button>(ViewIds.buttonPositive).setOnClickListener {
            // With no listener set, this does nothing and the button only dismisses the dialog.
            listener?.onConfirm()
            dismiss()
        }
        findViewById<Button>(ViewIds.buttonNegative).setOnClickListener { dismiss() }
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
