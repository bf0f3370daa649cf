/*
 * Shows a confirm dialog that is built with chained with... calls and then shown. The builder
 * calls only store values. onCreate runs at the first show and reads them to fill the
 * dialog_custom_success layout and to set the buttons' visibility and labels. Both buttons route
 * to onClick, which informs whichever listeners were set and then always dismisses.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

/**
 * Confirm dialog with a title, a message and an ok and a cancel button. Both buttons start hidden;
 * withOkButton and withCancelButton turn them on before show(). A click on either button runs the
 * listener, then dismisses.
 */
class ConfirmDialog2(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val okText: String?,
    private val cancelText: String?
) : Dialog(context), View.OnClickListener {
    /**
     * Both listener kinds may be set at once; each click calls the first, then the second.
     */
    private var listener: ConfirmDialogListener? = null
    private var listener2: ConfirmDialogListener2? = null
    /**
     * Read only in onCreate, so a change after the dialog was first shown does not alter the
     * buttons.
     */
    private var okVisible = false
    private var cancelVisible = false

    fun withCancelable(cancelable: Boolean): ConfirmDialog2 {
        this.setCancelable(cancelable)
        return this
    }

    fun withListener(listener: ConfirmDialogListener?): ConfirmDialog2 {
        this.listener = listener
        return this
    }

    fun withListener(listener: ConfirmDialogListener2?): ConfirmDialog2 {
        this.listener2 = listener
        return this
    }

    fun withOkButton(visible: Boolean): ConfirmDialog2 {
        okVisible = visible
        return this
    }

    fun withCancelButton(visible: Boolean): ConfirmDialog2 {
        cancelVisible = visible
        return this
    }

    /**
     * The dialog is dismissed after the listeners run, whichever view was clicked; only the two
     * buttons register this handler.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.buttonPositive -> {
                listener?.onOkClick()
                listener2?.onConfirm()
            }
            ViewIds.buttonNegative -> {
                listener?.onCancelClick()
                listener2?.onCancel()
            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be removed before setContentView; requesting it after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_success)
        // Set after setContentView so the dialog spans the screen width and takes only the height
        // its content needs.
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(ViewIds.textTitle).text = title
        findViewById<TextView>(ViewIds.textMessage).text = message
        val buttonOk = findViewById<Button>(ViewIds.buttonPositive)
        val buttonCancel = findViewById<Button>(ViewIds.buttonNegative)
        buttonOk.visibility = if (okVisible) View.VISIBLE else View.GONE
        buttonCancel.visibility = if (cancelVisible) View.VISIBLE else View.GONE
        // An empty label falls back to "ok" / "cancel", as in ConfirmDialog.
        buttonOk.text = if (TextUtils.isEmpty(okText)) "ok" else okText
        buttonCancel.text = if (TextUtils.isEmpty(cancelText)) "cancel" else cancelText
        buttonOk.setOnClickListener(this)
        buttonCancel.setOnClickListener(this)
    }

    /** Ok and cancel clicks. */
    interface ConfirmDialogListener {
        fun onOkClick()
        fun onCancelClick()
    }

    /** The same clicks under the confirm/cancel names. */
    interface ConfirmDialogListener2 {
        fun onConfirm()
        fun onCancel()
    }
}
