/*
 * Shows an error dialog that can't be cancelled, built from dialog_failed_add_seltabex, showing
 * the message passed to the constructor. The retry view's clicks reach onClick, which dismisses
 * the dialog when the clicked id is buttonRetry.
 */
package ui.seltabex

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

class ErrorDialog(context: Context, errorMessage: String) : Dialog(context), View.OnClickListener {

    /**
     * Held from construction until onCreate, where it fills the error text view.
     */
    private val message: String

    init {
        setCancelable(false)
        message = errorMessage
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonRetry -> this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_failed_add_seltabex)

        findViewById<TextView>(ViewIds.textErrorMessage).setText(message)
        findViewById<Button>(ViewIds.retryButton).setOnClickListener(this)
    }
}
