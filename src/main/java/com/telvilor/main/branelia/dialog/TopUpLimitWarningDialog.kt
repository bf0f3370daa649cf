/*
 * Shows a non-cancelable top-up limit warning with one wired control, which posts a RefreshEvent
 * on the default EventBus and then finishes the owning activity.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.telvilor.main.R
import app.di3.RefreshEvent
import org.greenrobot.eventbus.EventBus

class TopUpLimitWarningDialog(activity: Activity) : Dialog(activity), View.OnClickListener {

    init {
        setCancelable(false)
        setOwnerActivity(activity)
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // The event is posted first and the owner activity finishes after it. Since back and
        // outside taps are disabled in init, this area is the only way out of the dialog.
        if (viewId == R.id.relatifLayoutBackToHome) {
            EventBus.getDefault().post(RefreshEvent())
            ownerActivity?.finish()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_warning_limit_top_up)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<RelativeLayout>(R.id.relatifLayoutBackToHome).setOnClickListener(this)
    }

}
