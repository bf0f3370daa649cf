package n5

import coil.compose.ImagePainter

/** Coil's compose image painter (`ImagePainter`). */
object f_2 {
    /** When the painter starts a request (`ImagePainter.ExecuteCallback`). */
    object a_2 {
        /** The default: on the first composition and when the request changes. */
        @JvmField
        val a_5: ImagePainter.ExecuteCallback = ImagePainter.ExecuteCallback.Default
    }
}
