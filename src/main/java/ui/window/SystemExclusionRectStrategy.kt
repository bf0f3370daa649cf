package ui.window

import android.graphics.Rect
import android.view.View

/**
 * [ExclusionRectStrategy] that excludes the whole `width` x `height` area from system gestures.
 */
internal class SystemExclusionRectStrategy : ExclusionRectStrategy {
    override fun applyExclusionRects(composeView: View, width: Int, height: Int) {
        // The rect starts at the view's own origin and replaces any list set before.
        composeView.setSystemGestureExclusionRects(listOf(Rect(0, 0, width, height)))
    }
}
