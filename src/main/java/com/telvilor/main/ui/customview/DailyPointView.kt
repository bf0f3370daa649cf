/*
 * Shows a floating panel with a fab that the user drags around its parent. On release it snaps to
 * the nearer horizontal screen edge and is clamped vertically inside the parent. A touch lasting
 * under 150 ms calls onClick. Tapping the fab toggles opened, which slides the panel half its
 * width and rotates the fab. dockSide is shared by the touch and fab handlers to decide which
 * direction each moves.
 */
package com.telvilor.main.ui.customview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import com.telvilor.main.R
import kotlinx.android.synthetic.main.daily_point_view.view.*
import logging.Logger

class DailyPointView : RelativeLayout {

    /**
     * Flipped only by a fab tap; while true, dragging and onClick are blocked.
     */
    private var opened = false

    val isOpened: Boolean
        get() = opened

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    /**
     * Offset between the view position and the finger's raw position at ACTION_DOWN, so the same
     * point of the view stays under the finger.
     */
    var dx: Float = 0f
    var dy: Float = 0f
    /**
     * Time of ACTION_DOWN, reset to 0 on release.
     */
    var clickTime: Long = 0L
    var enableDrag: Boolean = true
    /**
     * Starts at RIGHT and changes only when a drag is released.
     */
    private var dockSide: DockSide = DockSide.RIGHT
    private val animDuration: Long = 300

    /**
     * Invoked for a quick tap while the panel is closed.
     */
    var onClick: (() -> Unit) = {}

    /**
     * The rotation targets are absolute angles, so alternating calls turn the fab back and forth
     * by half a turn with an overshoot.
     */
    private fun rotateFab(isOpened: Boolean) {
        val overshootInterpolator = OvershootInterpolator()
        val animator = ViewCompat.animate(fab)

        animator.setDuration(animDuration).setInterpolator(overshootInterpolator)
        if (isOpened) {
            animator.rotation(180f).withLayer()
        } else {
            animator.rotation(360f).withLayer()
        }

        animator.start()
    }

    private fun initView() {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.daily_point_view, this, true)

        fab.setOnClickListener {
            onFabClick(it)
        }
    }

    private fun onFabClick(view: View) {
        // The flag is flipped first, so the branches below test the new state.
        opened = !isOpened

        // Opening moves the view half its width toward its docked edge, and closing moves it back.
        // width / 2 is integer division, so a width of 201 moves it by 100.
        if (!isOpened) {
            if (dockSide == DockSide.RIGHT) {
                rotateFab(false)
                animate().x(x - width / 2).setDuration(animDuration).start()
                return
            } else if (dockSide == DockSide.LEFT) {
                rotateFab(true)
                animate().x(x + width / 2).setDuration(animDuration).start()
                return
            }

        } else {
            if (dockSide == DockSide.RIGHT) {
                rotateFab(true)
                animate().x(x + width / 2).setDuration(animDuration).start()
                return
            } else if (dockSide == DockSide.LEFT) {
                rotateFab(false)
                animate().x(x - width / 2).setDuration(animDuration).start()
                return
            }
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // While opened, every touch is consumed without moving the view.
        if (opened) return true

        when (event?.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // For example, view x 50 with finger rawX 120 gives dx -70, so a finger at 200
                // places the view at 130.
                dx = x - event.rawX
                dy = y - event.rawY
                clickTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                // Zero duration makes the view follow the finger immediately.
                animate().x(event.rawX + dx).y(event.rawY + dy).setDuration(0).start()
            }
            MotionEvent.ACTION_UP -> {

                // The context must be an Activity; any other context makes this cast throw.
                val point = DisplayMetrics()
                (context as Activity).windowManager.defaultDisplay.getMetrics(point)

                val deviceWidth = point.widthPixels

                val parentView = parent as View
                var decidedX: Float
                var decidedY: Float

                // Compares the view's centre with the screen middle. With a screen of 1080, width
                // 200 and x 500, the centre is 600 > 540, so the view docks right at 880.
                if (x + width / 2 > (deviceWidth / 2)) {
                    // go to the right
                    if (dockSide == DockSide.LEFT) {
                        rotateFab(false)

                        fab.apply {
                            animate()
                                    .x(x - (this@DailyPointView.width - fab.width))
                                    .setDuration(animDuration)
                                    .start()
                        }
                    }

                    dockSide = DockSide.RIGHT

                    decidedX = (deviceWidth - width).toFloat()
                } else {
                    // go to the left
                    if (dockSide == DockSide.RIGHT) {
                        rotateFab(true)

                        fab.apply {
                            animate()
                                    .x(x + (this@DailyPointView.width - fab.width))
                                    .setDuration(animDuration)
                                    .start()
                        }

                        Logger.log("fabx ${fab.x}  width $width fab width ${fab.width}")
                    }

                    dockSide = DockSide.LEFT

                    decidedX = 0f
                }

                // Keeps y within 0 to parent height minus view height.
                decidedY = if (y < 0) {
                    0f
                } else if (y > (parentView.height - height)) {
                    (parentView.height - height).toFloat()
                } else {
                    y
                }

                animate()
                        .x(decidedX)
                        .y(decidedY)
                        .setDuration(200)
                        .start()

                // Counts as a tap when down-to-up lasts under 150 ms, however far the finger
                // moved.
                val totalClickTime = System.currentTimeMillis() - clickTime
                clickTime = 0

                if (!opened && totalClickTime < 150) {
                    onClick()
                }
            }
        }
        return true
    }

    companion object {
        /**
         * The screen edge the panel is docked to.
         */
        private enum class DockSide {
            LEFT,
            RIGHT
        }
    }
}
