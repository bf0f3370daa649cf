package com.telvilor.main.ui.customview

import android.animation.ValueAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that shows its first lines (the layout's maxLines) and expands to the whole text on
 * toggle(), animating its height; listeners hear each expand and collapse.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Told when the text has been expanded or collapsed. */
    interface OnExpandListener {
        fun onExpand(view: ExpandableTextView)
        fun onCollapse(view: ExpandableTextView)
    }

    private val onExpandListeners = ArrayList<OnExpandListener>()
    private val collapsedMaxLines: Int = maxLines
    private var animationDuration = 0L
    private var expandInterpolator: TimeInterpolator? = null
    private var expanded = false

    fun setAnimationDuration(animationDuration: Long) {
        this.animationDuration = animationDuration
    }

    fun setInterpolator(interpolator: TimeInterpolator) {
        this.expandInterpolator = interpolator
    }

    fun addOnExpandListener(listener: OnExpandListener) {
        onExpandListeners.add(listener)
    }

    /** Expands a collapsed text and collapses an expanded one. */
    fun toggle() {
        val startHeight = height
        expanded = !expanded
        maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLines
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val endHeight = measuredHeight
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = animationDuration
            expandInterpolator?.let { interpolator = it }
            addUpdateListener {
                layoutParams = layoutParams.apply { height = it.animatedValue as Int }
            }
        }.start()
        for (listener in onExpandListeners) {
            if (expanded) listener.onExpand(this) else listener.onCollapse(this)
        }
    }
}
