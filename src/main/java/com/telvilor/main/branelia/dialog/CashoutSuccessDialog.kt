/*
 * Full-width dialog that shows the details of a finished cash-out request. On Done it tells the
 * app to refresh and returns to the main screen. onCreate fills the text views from the
 * CashoutRequest fields, and a null request leaves them empty. onDoneClick posts a RefreshEvent,
 * restarts the main activity as a new task if an owner activity is set, and closes the dialog.
 */
package com.telvilor.main.branelia.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import app.di3.RefreshEvent
import app.di3.ViewIds
import app.model.CashoutRequest
import org.greenrobot.eventbus.EventBus

class CashoutSuccessDialog(context: Context, private val cashout: CashoutRequest?) : Dialog(context) {



    /**
     * The RefreshEvent is posted before any navigation, so subscribers receive it in both cases.
     * Without an owner activity no navigation happens and the dialog just closes.
     */
    private fun onDoneClick(view: View) {
        EventBus.getDefault().post(RefreshEvent())

        getOwnerActivity()?.let{
            val intent: Intent = Intent(EzeelinkApplication.getInstance(), MainV2Activity::class.java)
            // CLEAR_TASK with NEW_TASK removes the activities in the current task and starts
            // MainV2Activity as the root of a fresh one, so Back does not lead to the cash-out
            // screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            it.startActivity(intent)
        }

        this.dismiss()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_cashout_success_pin_on_app)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(ViewIds.codeText).setText(cashout?.teztunaiCode)
        findViewById<TextView>(ViewIds.createDateText).setText(cashout?.createDateFormatted)
        findViewById<TextView>(ViewIds.storeNameText).setText(cashout?.storeName)
        findViewById<TextView>(ViewIds.amountText).setText(cashout?.amountFormatted)
        findViewById<TextView>(ViewIds.feeText).setText(cashout?.feeFormatted)
        findViewById<TextView>(ViewIds.totalText).setText(cashout?.totalFormatted)

        findViewById<Button>(ViewIds.doneButton).setOnClickListener(View.OnClickListener { view -> onDoneClick(view) })
    }

}
