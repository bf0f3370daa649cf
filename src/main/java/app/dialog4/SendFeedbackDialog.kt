/*
 * Offers email, SMS and WhatsApp as feedback channels. Each row's click is passed to
 * FeedbackListener, and the dialog then closes.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import com.telvilor.main.R
import app.di3.ViewIds

class SendFeedbackDialog(context: Context) : Dialog(context), View.OnClickListener {

    /**
     * With no listener set, a tap only dismisses the dialog.
     */
    private var listener: FeedbackListener? = null

    fun setListener(listener: FeedbackListener): SendFeedbackDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.layoutEmail -> listener?.onEmail()
            R.id.layoutSms -> listener?.onSms()
            R.id.layoutWa -> listener?.onWhatsApp()
        }

        // Runs for every click, after the listener call, so any choice closes the dialog.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.send_feedback_dialog)
        // Sizes the window to its content in both directions.
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        findViewById<LinearLayout>(ViewIds.layoutEmail).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.layoutSms).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.layoutWa).setOnClickListener(this)
    }

    interface FeedbackListener {
        fun onEmail()
        fun onSms()
        fun onWhatsApp()
    }
}
