/*
 * Hosts dialog content in a Compose view and sets its Window to the measured size of that content.
 * Composition is held back until setComposeContent supplies a parent context and content; after
 * that, every layout pass resizes the window to the first child's measured width and height.
 * During measuring, the content is capped to the screen's pixel size unless the override flag is
 * set, in which case the incoming specs pass through unchanged. The flag is read on every measure,
 * so a change takes effect from the next measure pass.
 */
package ui.window

import android.content.Context
import android.view.View
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import kotlin.math.roundToInt

/**
 * Layout hosting dialog content; the measured size of its content is applied to [window].
 */
internal class DialogLayout(
    context: Context,
    val window: Window
) : AbstractComposeView(context) {

    private var secureOverride: Boolean = false
    /**
     * Stays false until setComposeContent runs, so attaching the view to a window earlier does not
     * start a composition.
     */
    private var shouldCreateComposition: Boolean = false

    override val shouldCreateCompositionOnAttachedToWindow: Boolean
        get() = this.shouldCreateComposition

    /**
     * Backed by Compose state, so replacing the lambda recomposes the host. The initial empty
     * lambda draws nothing.
     */
    private var content: @Composable () -> Unit by mutableStateOf({})

    /**
     * Converts dp to pixels. For example, 360 dp at density 3.0 gives 1080 px, and fractional
     * results are rounded.
     */
    private val screenWidth get() = with(context.resources) { (configuration.screenWidthDp * displayMetrics.density).roundToInt() }
    private val screenHeight get() = with(context.resources) { (configuration.screenHeightDp * displayMetrics.density).roundToInt() }

    fun setComposeContent(
        parentComposition: CompositionContext,
        content: @Composable () -> Unit
    ) {
        // The parent context and content are set before createComposition, so the composition
        // starts inside the parent and renders the new content.
        setParentCompositionContext(parentComposition)
        this.content = content
        shouldCreateComposition = true
        createComposition()
    }

    @Composable
    override fun Content() {
        content()
    }

    /**
     * Sets the override flag.
     *
     * When true, the content is measured with the specs passed to it.
     * When false (the default), the content size is limited to the screen size.
     */
    fun setSecureOverride(value: Boolean) {
        secureOverride = value
    }

    override fun internalOnLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.internalOnLayout(changed, left, top, right, bottom)
        // If no child exists yet, the method returns without resizing the window.
        val content = getChildAt(0) ?: return
        window.setLayout(content.measuredWidth, content.measuredHeight)
    }

    override fun internalOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (secureOverride) {
            super.internalOnMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            // AT_MOST lets the content be smaller than the screen but never larger in either
            // dimension.
            super.internalOnMeasure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
            )
        }
    }
}
