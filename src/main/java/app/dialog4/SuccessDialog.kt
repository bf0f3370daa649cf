/*
 * Shows a full-screen, non-cancelable message dialog with one button. A callback registered
 * through setOnSuccess runs when that button is clicked, just before the dialog dismisses.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R

class SuccessDialog(activity: Activity, private var message: String) : Dialog(activity), View.OnClickListener{
    private var successCallback: (() -> Unit)? = null
    /**
     * Returns the same dialog so the call can be chained straight into show().
     */
    fun setOnSuccess(onSuccess: () -> Unit): SuccessDialog{
        this@SuccessDialog.successCallback = onSuccess
        return this@SuccessDialog
    }

    init {
        // Back presses and outside taps do not close the dialog.
        setCancelable(false)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.buttonOK -> {
                // With no callback registered, the click only dismisses.
                successCallback?.invoke()
                dismiss()
            }
            else -> { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_success_new_custom)
        // A transparent window background lets the layout's own shape show at full size.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<TextView>(ViewIds.textMessage).text = message
        findViewById<Button>(ViewIds.buttonOk).setOnClickListener(this)
    }
}
