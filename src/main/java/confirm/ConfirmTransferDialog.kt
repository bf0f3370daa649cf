/*
 * Fills the shared alert layout with transfer texts in onCreate and wires its two buttons. A
 * listener can be attached through the chainable setListener. The positive button first dismisses
 * the dialog and then notifies the listener.
 */
package confirm

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

/**
 * Shows who a transfer goes to (name and mobile phone) with the user's note, and asks to confirm;
 * the listener hears the confirmation, "batal" only closes the dialog.
 */
class ConfirmTransferDialog(
    activity: Activity,
    private val description: String,
    private val receiverName: String,
    private val receiverPhone: String
) : Dialog(activity) {
    /**
     * Null until setListener is called; with no listener, the Transfer button only closes the
     * dialog.
     */
    private var listener: Listener? = null

    /**
     * Returns the dialog so calls chain, as in ConfirmTransferDialog(...).setListener(l).show().
     */
    fun setListener(listener: Listener): ConfirmTransferDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_alert)
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(ViewIds.textTitle).text = "Konfirmasi Transfer"
        // With an empty description the message is just "Transfer ke <name> (<phone>)"; otherwise
        // a second line "Catatan: <description>" is added.
        findViewById<TextView>(ViewIds.textMessage).text =
            "Transfer ke $receiverName ($receiverPhone)" + if (description.isEmpty()) "" else "\nCatatan: $description"
        findViewById<Button>(ViewIds.buttonPositive).text = "Transfer"
        findViewById<Button>(ViewIds.buttonNegative).text = "batal"
        findViewById<Button>(ViewIds.buttonPositive).setOnClickListener {
            // The dialog is closed before the listener runs, so the listener sees it already
            // dismissed.
            dismiss()
            listener?.onConfirm()
        }
        findViewById<Button>(ViewIds.buttonNegative).setOnClickListener { dismiss() }
    }

    interface Listener {
        fun onConfirm()
    }
}
