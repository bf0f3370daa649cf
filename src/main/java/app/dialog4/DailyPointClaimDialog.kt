/*
 * Shows the result of a daily bonus-point claim and lets the user close it. onCreate picks one of
 * two states from bonusPoint: a success state that shows the issued amount and posts a
 * DailyBonusEvent, or an already-claimed state. Both close views route through onClick to
 * notifyDismissed, which clears the stored daily reward, tells the listener and dismisses.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.catalog.UserManager
import app.di3.DailyBonusEvent
import app.di3.ViewIds
import app.util.DialogUtils
import com.telvilor.main.R
import com.telvilor.main.model.reward.BonusPoint
import org.greenrobot.eventbus.EventBus

class DailyPointClaimDialog(ac: Context, private val bonusPoint: BonusPoint?) : Dialog(ac),
    View.OnClickListener {
    private var listener: BonusClaimListener? = null

    init {
        // Back and outside taps are ignored, so the two close views are the only way out.
        setCancelable(false)
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setListener(listener: BonusClaimListener): DailyPointClaimDialog {
        this.listener = listener
        return this
    }

    override fun onClick(view: View?) {
        // Runs for every click, before the id is checked.
        DialogUtils.handleDialogClick(this)
        when(view?.id) {
            // The close views are the two that onCreate listens on.
            R.id.closeImage -> notifyDismissed()
            R.id.closeLabel -> notifyDismissed()
        }
    }

    /**
     * Runs on both outcomes, so the reward is cleared and onClaimed fires even when the claim was
     * refused.
     */
    fun notifyDismissed() {
        UserManager.clearDailyReward()
        listener?.onClaimed()
        dismiss()
    }

    interface BonusClaimListener {
        fun onClaimed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_issue_daily_point)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // A null bonusPoint or a false status falls to the already-claimed branch.
        if (bonusPoint?.isStatus == true) {
            findViewById<TextView>(ViewIds.titleText).text = "Selamat!"
            findViewById<ImageView>(ViewIds.pointLogo)
                .setImageDrawable(context.resources.getDrawable(R.drawable.ic_new_ezeepoints_logo))
            findViewById<TextView>(ViewIds.messageText).setText(
                Html.fromHtml("Ezeepoint Anda telah ditambahkan sebesar <b>"+bonusPoint?.pointIssued+" point</b> dari klaim point harian")
            )
            // Posted from onCreate, so each creation of the success view sends one event.
            EventBus.getDefault().post(DailyBonusEvent())
        } else {
            findViewById<TextView>(ViewIds.titleText).text = "Maaf"
            findViewById<ImageView>(ViewIds.pointLogo)
                .setImageDrawable(context.resources.getDrawable(R.drawable.ic_new_ezeepoints_logo_grey))
            findViewById<TextView>(ViewIds.messageText).text = "Anda telah melakukan klaim bonus harian Ezeepoint hari ini. Silahkan klaim kembali besok"
        }
        findViewById<ImageView>(ViewIds.closeImage).setOnClickListener(this)
        findViewById<TextView>(ViewIds.closeLabel).setOnClickListener(this)
    }


}
