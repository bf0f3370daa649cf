/*
 * Shows a translucent, non-cancelable dialog announcing issued bonus points, filling its text from
 * the optional BonusPoint and closing only through the positive button.
 */
package app.dialog4

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.model.reward.BonusPoint

internal class BonusPointDialog(activity: Activity, private val bonus: BonusPoint?) : Dialog(
    activity, android.R.style.Theme_Translucent_NoTitleBar
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_congratulation_bonus)
        window?.setBackgroundDrawableResource(R.color.bg_congratulation_bonus)
        // A null bonus leaves the layout's default text in place.
        if (bonus != null) {
            // With no point type, only the raw issued amount is shown. Otherwise the formatted
            // amount is followed by the point name, which is blank for Ezee points because those
            // show the image instead.
            if (bonus.point == null) {
                (findViewById<View>(ViewIds.textPointIssued) as TextView).text = bonus.pointIssued.toString()
            } else {
                val point = bonus.point
                if (point != null) {
                    val isEzeePoint = point.isEzeePoint
                    (findViewById<View>(ViewIds.textPointIssued) as TextView).text =
                        bonus.getPointIssuedInString() + " " + if (isEzeePoint) "" else bonus.point?.name
                    findViewById<View>(ViewIds.imageEzeePoint).visibility = if (isEzeePoint) View.VISIBLE else View.GONE
                }
            }
        }
        findViewById<View>(ViewIds.buttonPositive)?.setOnClickListener { dismiss() }
    }

    /**
     * Runs at construction, before onCreate, so the no-title feature is requested ahead of
     * setContentView.
     */
    init {
        setCancelable(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
