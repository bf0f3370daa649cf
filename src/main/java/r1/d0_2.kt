package r1

import androidx.compose.ui.graphics.Color

/** Colours (Compose's `Color`). */
object d0_2 {
    @JvmField
    val b = a_3()

    /** [color] as a colour. */
    @JvmStatic
    fun i(color: Color): Color = color

    /** Named colours (Compose's `Color.Companion`). */
    class a_3 {
        /** The app's primary colour (`colorPrimary`). */
        val primaryColor: Color = Color(0xFF1565C0)

        /** Black. */
        fun a(): Color = Color.Black

        /** Gray. */
        fun d(): Color = Color.Gray

        /** Red. */
        fun e(): Color = Color.Red

        /** White. */
        fun h(): Color = Color.White
    }
}
