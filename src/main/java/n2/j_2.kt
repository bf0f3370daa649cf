package n2

import androidx.compose.ui.text.font.FontWeight

/** Font weights (Compose's `FontWeight`). */
object j_2 {
    @JvmField
    val m = a_3()

    /** Named font weights (Compose's `FontWeight.Companion`). */
    class a_3 {
        /** Bold. */
        fun a(): FontWeight = FontWeight.Bold
    }
}
