package com.telvilor.main.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ExpandableListView

/**
 * An expandable list that is as tall as all its rows, for a list nested in another list's row (the
 * top-up banks' categories and instructions): it never scrolls by itself.
 */
class CustomExpandList(context: Context, attrs: AttributeSet?) : ExpandableListView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The largest height a measure spec can carry, so every row is measured and laid out.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
