package ui.window

import android.view.View

/**
 * Strategy for applying system gesture exclusion rects to a Compose host view.
 */
internal interface ExclusionRectStrategy {
    /**
     * Applies system gesture exclusion rects to the given Compose view.
     *
     * @param composeView The Compose host view receiving exclusion rects.
     * @param width The width of the excluded area.
     * @param height The height of the excluded area.
     */
    fun applyExclusionRects(composeView: View, width: Int, height: Int)
}
