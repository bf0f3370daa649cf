/*
 * Shows a failure message in a full-screen, non-cancelable dialog with one close button;
 * setOnFailed stores an optional callback that runs just before the dialog dismisses.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

class FailedDialog(activity: Activity, private val message: String?) : Dialog(activity), View.OnClickListener{
    private var failListener:(()->Unit)? = null
    init {
        // Back and outside taps are ignored, so the close button is the only exit.
        setCancelable(false)
    }

    fun setOnFailed(onFailed: () -> Unit): FailedDialog {
        this.failListener = onFailed
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_failed_new_custom)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A null message leaves the text view empty.
        findViewById<TextView>(ViewIds.failedMessage).text = message
        findViewById<Button>(ViewIds.failedCloseButton).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.butonClose -> {
                // Fires only from this button, since dismissal by back or outside tap is blocked
                // by setCancelable(false).
                failListener?.invoke()
                dismiss()
            }
        }
    }
}
