/*
 * Shows a two-button confirmation dialog that callers configure by chaining the with* setters and
 * then showing it. onCreate copies the stored texts and flags into the layout once, and onClick
 * forwards the pressed button to the ConfirmListener and then always dismisses.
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

class ConfirmDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val okText: String?,
    private val cancelText: String?
) : Dialog(context), View.OnClickListener {
    private var listener: ConfirmListener? = null
    /**
     * Both buttons start hidden, so a caller that never calls withOkVisible or withCancelVisible
     * gets a dialog with no buttons.
     */
    private var okVisible = false
    private var cancelVisible = false
    /**
     * The with* setters take effect only if called before the dialog is first shown, because
     * onCreate copies these values into the views.
     */
    fun withCancelable(cancelable: Boolean): ConfirmDialog {
        this.setCancelable(cancelable)
        return this
    }

    fun withListener(listener: ConfirmListener?): ConfirmDialog {
        this.listener = listener
        return this
    }

    fun withCancelVisible(visible: Boolean): ConfirmDialog {
        cancelVisible = visible
        return this
    }

    fun withOkVisible(visible: Boolean): ConfirmDialog {
        okVisible = visible
        return this
    }

    /**
     * Dismisses after any click, even when no listener is set; only the two buttons register this
     * handler.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.buttonNegative -> if (listener != null) {
                listener!!.onCancel()
            }
            ViewIds.buttonPositive -> if (listener != null) {
                listener!!.onConfirm()
            }
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_success)
        (findViewById<View>(ViewIds.textTitle) as TextView).text = title
        (findViewById<View>(ViewIds.textMessage) as TextView).text = message
        val window = window
        // Stretches the window to full width. Below, a null or empty okText or cancelText falls
        // back to the label "ok" or "cancel".
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        (findViewById<View>(ViewIds.buttonPositive) as Button).visibility =
            if (okVisible) View.VISIBLE else View.GONE
        (findViewById<View>(ViewIds.buttonNegative) as Button).visibility =
            if (cancelVisible) View.VISIBLE else View.GONE
        (findViewById<View>(ViewIds.buttonPositive) as Button).text =
            if (TextUtils.isEmpty(okText)) "ok" else okText
        (findViewById<View>(ViewIds.buttonNegative) as Button).text = if (TextUtils.isEmpty(
                cancelText
            )
        ) "cancel" else cancelText
        (findViewById<View>(ViewIds.buttonPositive) as Button).setOnClickListener(this)
        (findViewById<View>(ViewIds.buttonNegative) as Button).setOnClickListener(this)
    }

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }
}
