package editor

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout

/** The colours the image editor's brush and text offer, black first. */
internal val editorColors = intArrayOf(
    Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA
)

/** A row of colour swatches; a tap on one hands its colour to onColor. */
internal fun colorRow(context: Context, onColor: (Int) -> Unit): LinearLayout {
    val size = (36 * context.resources.displayMetrics.density).toInt()
    val margin = (4 * context.resources.displayMetrics.density).toInt()
    return LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        for (color in editorColors) {
            addView(View(context).apply {
                setBackgroundColor(color)
                setOnClickListener { onColor(color) }
            }, LinearLayout.LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) })
        }
    }
}
