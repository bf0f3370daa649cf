/*
 * Finishes the bonus dialog's claim sequence. When the slide-out animation that BonusCasinoDialog
 * attaches it to ends, it swaps the take-point layout for the result layout and fills in the bonus
 * point.
 */
package app.dialog4

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.di3.ViewIds

class BonusAnimationListener(private val dialog: BonusCasinoDialog) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation) {

    }
    override fun onAnimationEnd(animation: Animation) {
        // The close image takes over from the text close link once the result is shown.
        dialog.findViewById<TextView>(ViewIds.textViewClose).visibility = View.GONE

        dialog.findViewById<TextView>(ViewIds.textViewPoint).text = dialog.bonus?.point
        dialog.findViewById<ImageView>(ViewIds.imageBonusBanner).visibility = View.GONE
        dialog.findViewById<LinearLayout>(ViewIds.layoutTakePoint).visibility = View.GONE
        dialog.findViewById<LinearLayout>(ViewIds.layoutPointResult).visibility = View.VISIBLE
        dialog.findViewById<ImageView>(ViewIds.imageClose).visibility = View.VISIBLE
    }
    override fun onAnimationStart(animation: Animation) {

    }
}
