package app.transition

import android.graphics.drawable.Drawable
import android.view.View
import view.image.ImageLoadListener

/** An [ImageLoadListener] that exposes its [View] and its set [Drawable]. */
interface TransitionTarget : ImageLoadListener {

    /** The view of this target. */
    val view: View

    /** The current drawable set on this target. */
    val drawable: Drawable?
}
