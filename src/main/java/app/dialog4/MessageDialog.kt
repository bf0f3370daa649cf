/*
 * Shows a two-button alert configured by chaining the with* setters before it is shown. onCreate
 * copies the title, the HTML message, the button labels and their visibility into the layout once,
 * and onClick forwards the pressed button to the MessageListener and then dismisses.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

class MessageDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val okText: String?,
    private val cancelText: String?
) : Dialog(context), View.OnClickListener {
    private var listener: MessageListener? = null
    /**
     * Both buttons default to hidden, so each must be enabled through withOkVisible or
     * withCancelVisible before the dialog is shown.
     */
    private var okVisible = false
    private var cancelVisible = false
    /**
     * Passing false blocks dismissal by the back key and by touching outside, which leaves the
     * buttons as the only way out.
     */
    fun withCancelable(cancelable: Boolean): MessageDialog {
        this.setCancelable(cancelable)
        return this
    }

    fun withListener(listener: MessageListener?): MessageDialog {
        this.listener = listener
        return this
    }

    fun withCancelVisible(visible: Boolean): MessageDialog {
        cancelVisible = visible
        return this
    }

    fun withOkVisible(visible: Boolean): MessageDialog {
        okVisible = visible
        return this
    }

    /**
     * Other view ids fall through without dismissing, and a null listener still lets the dialog
     * dismiss.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.buttonNegative -> {
                if (listener != null) {
                    listener!!.onCancel()
                }
                this.dismiss()
            }
            ViewIds.buttonPositive -> {
                if (listener != null) {
                    listener!!.onConfirm()
                }
                this.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before setContentView, because the window feature cannot be changed once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // After inflating, a null title hides its view, and a null message is parsed as an empty
        // HTML string; tags in the message render as styled text.
        setContentView(R.layout.dialog_custom_alert)
        (findViewById<View>(ViewIds.textTitle) as TextView).visibility =
            if (title != null) View.VISIBLE else View.GONE
        (findViewById<View>(ViewIds.textTitle) as TextView).text = title
        (findViewById<View>(ViewIds.textMessage) as TextView).text = Html.fromHtml(message ?: "")
        val window = window
        // A null or empty okText or cancelText falls back to the label "ok" or "cancel".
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

    interface MessageListener {
        fun onConfirm()
        fun onCancel()
    }
}
