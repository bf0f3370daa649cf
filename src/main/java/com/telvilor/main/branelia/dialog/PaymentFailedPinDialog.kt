/*
 * Non-cancelable dialog that shows a failure message with one way out. Its back-to-home button
 * posts a RefreshEvent on the default EventBus and then finishes the owner activity.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import app.di3.RefreshEvent
import com.telvilor.main.R
import kotlinx.android.synthetic.main.dialog_payment_failde_pin_on_app.*
import org.greenrobot.eventbus.EventBus

class PaymentFailedPinDialog(activity: Activity, private val message: String?) : Dialog(activity),
        View.OnClickListener {

    init {
        // Back presses do not close it, so the button is the only exit.
        setCancelable(false)
        setOwnerActivity(activity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonBackToHome -> {
                // The event is posted even if no owner activity is set and nothing gets finished.
                EventBus.getDefault().post(RefreshEvent())
                val activity = ownerActivity
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_failde_pin_on_app)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A null message leaves the text view empty.
        textViewMessage.text = message
        buttonBackToHome.setOnClickListener(this)
    }


}
