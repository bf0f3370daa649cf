package ui.window

import android.view.View

/**
 * An [ExclusionRectStrategy] that applies no exclusion rects.
 */
internal class NoOpExclusionRectStrategy : ExclusionRectStrategy {
    /**
     * Any rects set on the view earlier stay in place.
     */
    override fun applyExclusionRects(composeView: View, width: Int, height: Int) {
        // no-op
    }
}
