/*
 * Shows a warning dialog that can't be cancelled, built from dialog_seltabex_activation_warning.
 * On create it reports a screen name through the owner activity and sends the OK view's clicks to
 * this dialog's onClick, which dismisses it when the clicked id is buttonOK.
 */
package ui.seltabex

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.EzBaseActivity

class ActivationWarningDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    init {
        setCancelable(false)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonOK -> this.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_seltabex_activation_warning)

        // Skipped when no owner activity is set. When one is set, it must be an EzBaseActivity for
        // the cast to succeed.
        ownerActivity?.let { activity ->
            (activity as EzBaseActivity).sendScreen(EzeelinkApplication.getInstance().getString(R.string.ga_tanda_tanya_seltabex_freeze))
        }

        findViewById<TextView>(ViewIds.okButton).setOnClickListener(this)
    }
}
