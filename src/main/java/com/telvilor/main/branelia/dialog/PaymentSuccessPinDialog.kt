/*
 * Non-cancelable success dialog with a single button. The button posts a RefreshEvent, then
 * restarts navigation at MainV2Activity in a fresh task.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import app.di3.RefreshEvent
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import kotlinx.android.synthetic.main.dialog_payment_success_pin_on_app.*
import org.greenrobot.eventbus.EventBus

class PaymentSuccessPinDialog(activity: Activity) : Dialog(activity),
        View.OnClickListener {

    init {
        setCancelable(false)
        setOwnerActivity(activity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonBackToHome -> {
                // The event goes out even when the owner activity is null and no navigation
                // follows.
                EventBus.getDefault().post(RefreshEvent())
                val activity = ownerActivity
                if (activity != null) {
                    // NEW_TASK with CLEAR_TASK clears the existing task, and MainV2Activity starts
                    // as its new root. The intent is built from the application instance, and the
                    // owner activity only launches it.
                    val intent = Intent(EzeelinkApplication.instance, MainV2Activity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_payment_success_pin_on_app)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        buttonBackToHome.setOnClickListener(this)
    }

}
