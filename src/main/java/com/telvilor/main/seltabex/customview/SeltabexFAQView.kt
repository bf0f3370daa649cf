/*
 * Renders one expandable question-and-answer entry. Tapping the header card toggles between two
 * states. Collapsed shows the down arrow and hides the answer container. Expanded shows the up
 * arrow and the container. After each toggle the new state is reported, together with the position
 * and animate values set through configure, to the single registered listener. reset forces the
 * collapsed state, and the setters fill in the question, answer and icon.
 */
package com.telvilor.main.seltabex.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.telvilor.main.R

/**
 * Neither parameter has a default, so only the two-argument constructor is generated.
 */
class SeltabexFAQView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet
) : RelativeLayout(context, attributeSet), View.OnClickListener {

    private var listener: OnToggleListener? = null
    /**
     * Tracks which state is on screen. onClick flips it after each tap and reset sets it to false.
     */
    private var expanded: Boolean = false
    /**
     * position and animate are not used by the view itself; they are only passed through to the
     * listener.
     */
    private var position: Int = 0
    private var animate: Boolean = false

    init {
        inflateLayout()
    }

    private fun inflateLayout() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.layout_about_us_seltabex,
            this,
            true
        )

        // Only taps on this card reach onClick, whose when matches the card's id.
        findViewById<RelativeLayout>(R.id.cardView).setOnClickListener(this)
    }

    fun hideIcon() {
        // GONE also removes the icon's space from the layout.
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
    }

    fun configure(position: Int, animate: Boolean) {
        this.position = position
        this.animate = animate
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cardView -> {
                // The listener receives the state being entered: false when collapsing and true
                // when expanding. With no listener set, the toggle happens without any notice.
                if (expanded) {
                    findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
                    findViewById<CardView>(R.id.cd_container).visibility = View.GONE
                    listener?.onToggle(false, position, animate)
                } else {
                    findViewById<ImageView>(R.id.iv_down).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_up).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cd_container).visibility = View.VISIBLE
                    listener?.onToggle(true, position, animate)
                }

                expanded = !expanded
                // The top padding is 16 plus the question card's height in raw pixels, which
                // pushes the answer text below the question. For example, a height of 120 gives
                // 136. The height is read at tap time and is 0 before layout.
                findViewById<TextView>(R.id.tv_answer).setPadding(
                    16,
                    16 + findViewById<CardView>(R.id.cd_question).height,
                    16,
                    16
                )
            }
        }
    }

    /** Shows the view collapsed again: the answer hidden and the down arrow showing. */
    fun reset() {
        // Unlike onClick, this does not notify the listener and leaves the answer padding
        // unchanged.
        expanded = false
        findViewById<ImageView>(R.id.iv_down).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_up).visibility = View.GONE
        findViewById<CardView>(R.id.cd_container).visibility = View.GONE
    }

    fun setQuestion(question: String) {
        findViewById<TextView>(R.id.tv_question).text = question
    }

    fun setAnswer(answer: String) {
        findViewById<TextView>(R.id.tv_answer).text = answer
    }

    fun setIcon(image: Drawable) {
        findViewById<ImageView>(R.id.ivIcon).setImageDrawable(image)
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setListener(listener: OnToggleListener) {
        this.listener = listener
    }

    interface OnToggleListener {
        /**
         * expanded is the state after the tap, and position and animate are the values last passed
         * to configure.
         */
        fun onToggle(expanded: Boolean, position: Int, animate: Boolean)
    }
}
