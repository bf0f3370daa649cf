/*
 * Shows a daily bonus offer that back press and outside touches can't dismiss, so one of its
 * buttons has to close it. Taking the point plays a Lottie animation built from the bonus's JSON.
 * When that ends, the box shakes, the take-point button slides down, and BonusAnimationListener
 * switches to the result view. DailyBonusEvent and BonusRefreshEvent are posted on the default
 * EventBus at that point. The other buttons notify BonusListener and dismiss, and analytics run
 * only when the owner activity is a BaseActivity2.
 */
package app.dialog4

import android.animation.Animator
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.reward.CheckBonusAvailability
import app.di3.BonusRefreshEvent
import app.di3.DailyBonusEvent
import app.di3.ViewIds
import app.catalog.UserManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * bonus is internal so that BonusAnimationListener can read its point.
 */
class BonusCasinoDialog(activity: Activity, internal val bonus: CheckBonusAvailability?) : Dialog(activity), View.OnClickListener {

    init {
        setCancelable(false)
        ownerActivity = activity
    }

    private var listener: BonusListener? = null
    /**
     * Shared by the opening shake and the cancel path, it moves the box 10 px down on Y. Its
     * duration is set to 100 ms in onCreate and to 50 ms after a cancel.
     */
    private val shakeAnimation = TranslateAnimation(0F, 0F, 0F, 10F)

    fun setListener(listener: BonusListener): BonusCasinoDialog {
        this.listener = listener
        return this
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonTakePoint -> {
                (ownerActivity as? BaseActivity2)?.sendSuccessClickEventGA(R.string.ga_yes_daily_bonus)
                // Both views are locked before the animation starts, so a second tap can't replay
                // it or add another animator listener.
                findViewById<Button>(ViewIds.buttonTakePoint).isClickable = false
                findViewById<TextView>(ViewIds.textViewClose).isClickable = false

                findViewById<LottieAnimationView>(ViewIds.lottieBonus).playAnimation()
                findViewById<LottieAnimationView>(ViewIds.lottieBonus).addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<LottieAnimationView>(ViewIds.lottieBonusBox).startAnimation(shakeAnimation)

                        // Slides the take-point button out of view before the result is shown
                        val claimView = findViewById<Button>(ViewIds.buttonTakePoint)
                        // Slides the button by its own height, e.g. 48 px down over 150 ms.
                        val animation  = TranslateAnimation(0F,0F,0F, claimView.height.toFloat())
                        animation.duration = 150
                        claimView.startAnimation(animation)
                        animation.setAnimationListener(BonusAnimationListener(this@BonusCasinoDialog))

                        // Both events are posted as soon as the Lottie animation ends, not when
                        // the result view appears.
                        EventBus.getDefault().post(DailyBonusEvent())
                        EventBus.getDefault().post(BonusRefreshEvent())
                    }
                    override fun onAnimationCancel(animation: Animator?) {
                        shakeAnimation.duration = 50
                        findViewById<LottieAnimationView>(ViewIds.lottieBonusBox).startAnimation(shakeAnimation)
                    }
                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
            }
            R.id.buttonDisClaimPoint -> {
                // Analytics are sent only for a logged-in user, and the listener is told before
                // the dialog closes.
                if (UserManager.isLoggedIn()) {
                    (ownerActivity as? BaseActivity2)?.sendSuccessClickEventGA(R.string.ga_no_daily_bonus)
                }
                findViewById<TextView>(ViewIds.textViewClose).isClickable = false
                findViewById<Button>(ViewIds.buttonTakePoint).isClickable = false
                listener?.onDisclaim()
                dismiss()
            }
            R.id.imageClose -> {
                // Posts the same two events as the claim animation, then dismisses before calling
                // onClose.
                EventBus.getDefault().post(DailyBonusEvent())
                EventBus.getDefault().post(BonusRefreshEvent())
                dismiss()
                listener?.onClose()
            }
            R.id.textViewClose -> {
                // Here the taps are locked only for a logged-in user; a guest just closes the
                // dialog.
                if (UserManager.isLoggedIn()) {
                    (ownerActivity as? BaseActivity2)?.sendSuccessClickEventGA(R.string.ga_no_daily_bonus)
                    findViewById<TextView>(ViewIds.textViewClose).isClickable = false
                    findViewById<Button>(ViewIds.buttonTakePoint).isClickable = false
                }
                dismiss()
                listener?.onClose()
            }
            R.id.buttonClaimPoint -> {
                // bonusId is null when the dialog was built without a bonus.
                listener?.onClaim(bonus?.bonusId)
                dismiss()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bonus_casino)

        window?.attributes?.windowAnimations = R.style.DialogAnimation
        window?.setBackgroundDrawable(ColorDrawable(0))

        // The animation string is parsed with org.json, so malformed JSON throws JSONException
        // here. A null animation leaves the Lottie view as it was inflated.
        val animationJson = bonus?.animation?.let { JSONObject(it) }
        animationJson?.let { findViewById<LottieAnimationView>(ViewIds.lottieBonus)?.setAnimationFromJson(it.toString()) }

        shakeAnimation.duration = 100
        findViewById<LottieAnimationView>(ViewIds.lottieBonusBox).startAnimation(shakeAnimation)

        findViewById<TextView>(ViewIds.textViewClose).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageClose).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonTakePoint).setOnClickListener(this)
        findViewById<TextView>(ViewIds.buttonDisClaimPoint).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonClaimPoint).setOnClickListener(this)
    }

    interface BonusListener {
        fun onClaim(bonusId: Long?)
        fun onDisclaim()
        fun onClose()
    }
}
