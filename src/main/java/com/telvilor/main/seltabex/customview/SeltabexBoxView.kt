/*
 * Provides a box the user can drag around inside its parent. On release the box snaps to the
 * nearer side of the screen, and a short press counts as a click. All handling is in onTouchEvent.
 * ACTION_DOWN records the offset between the view's position and the finger, plus the time.
 * ACTION_MOVE follows the finger. ACTION_UP snaps the box and decides whether to call onClick,
 * which does nothing unless the owner replaces it.
 */
package com.telvilor.main.seltabex.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.telvilor.main.R

class SeltabexBoxView(
    context: Context,
    attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    var onClick: () -> Unit = {}

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.seltabex_box_view, this, true)
    }

    //******************** DRAGGABLE COMPONENT **************************
    var dx = 0f
    /**
     * dx and dy are the offsets from the raw touch point to the view's x and y. Adding them back
     * keeps the finger on the same spot of the box while dragging.
     */
    var dy = 0f
    var clickTime = 0L

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event gives a null action and falls to the else branch. Every branch returns
        // true, so the view consumes all touches.
        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Example: x 100 and rawX 130 give dx -30; moving the finger to rawX 230 then
                // places x at 200.
                dx = x - event.rawX
                dy = y - event.rawY
                clickTime = System.currentTimeMillis()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // A zero duration applies each move at once.
                animate().x(event.rawX + dx).y(event.rawY + dy).setDuration(0).start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                val metrics = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
                // The context is cast to Activity, so the view must be inflated with an Activity
                // context.
                val screenWidth = metrics.widthPixels
                val parent = (parent as View)
                // Example: with screen width 1080, width 200 and x 500, the center is 600, which
                // is greater than 540. The box snaps to x 880.
                var moveX = 0f
                var moveY = 0f
                // Snap to the nearer horizontal screen edge
                moveX = if ((this.x + this.width / 2 > screenWidth / 2)) {
                    (screenWidth - this.width).toFloat()
                } else {
                    0f
                }
                // Keep the view vertically inside its parent
                moveY = if (y < 0) {
                    0f
                } else if (y > parent.height - height) {
                    (parent.height - height).toFloat()
                } else {
                    y
                }
                this.animate().x(moveX).y(moveY).setDuration(200).start()
                // A click is any press shorter than 150 ms, however far the finger moved.
                val clickDuration = System.currentTimeMillis() - clickTime
                clickTime = 0
                if (clickDuration < 150) {
                    onClick.invoke()
                }
                return true
            }
            else -> return true
        }
    }
}
