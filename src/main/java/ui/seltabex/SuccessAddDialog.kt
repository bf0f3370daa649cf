package ui.seltabex

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import app.di3.ViewIds
import com.telvilor.main.R

class SuccessAddDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    init {
        // Not cancellable. Only a click whose id is openButton closes it.
        setCancelable(false)
    }

    private var onSuccess: (() -> Unit)? = null

    /**
     * Returns this for chaining. Without a callback, the click still dismisses.
     */
    fun setOnSuccess(onSuccess: () -> Unit): SuccessAddDialog {
        this.onSuccess = onSuccess

        return this
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The id the listener is set on in onCreate (the check read R.id.buttonOpen).
            ViewIds.openButton -> {
                // The callback runs before dismiss, while the dialog is still showing.
                onSuccess?.invoke()
                this.dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_success_add_seltabex)

        findViewById<Button>(ViewIds.openButton).setOnClickListener(this)
    }
}
