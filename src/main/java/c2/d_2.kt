package c2

import androidx.compose.ui.layout.ContentScale

/** How an image is scaled into its bounds (Compose's `ContentScale`). */
object d_2 {
    @JvmField
    val a = a_3()

    /** The scale modes. */
    class a_3 {
        /** Crop: fills the bounds, keeping the aspect ratio. */
        fun a(): ContentScale = ContentScale.Crop
    }
}
