/*
 * Confirms an accepted transfer in a non-cancelable dialog whose back-to-home button posts a
 * RefreshEvent on the default EventBus and then finishes the owning activity.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import app.di3.RefreshEvent
import org.greenrobot.eventbus.EventBus

class TransferAcceptedDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    init {
        setCancelable(false)
        setOwnerActivity(activity)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // Back and outside taps are disabled, so this button is the only way out. ownerActivity
        // was set in init, so finish reaches the activity passed to the constructor.
        if (viewId == R.id.buttonBackToHome) {
            EventBus.getDefault().post(RefreshEvent())
            ownerActivity?.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_transfer_accepted)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<Button>(R.id.buttonBackToHome).setOnClickListener(this)
    }

}
