package w0

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.composeValue

/** The material theme (Compose material's `MaterialTheme`). */
object c1_2 {
    @JvmField
    val a = a_3()

    /** The theme's values. */
    class a_3 {
        /** The theme's colours. */
        fun a(composer: Composer, changed: Int): b_3 = b_3(composeValue(composer) { MaterialTheme.colors })
    }

    /** The theme's colours (Compose material's `Colors`). */
    class b_3(private val colors: Colors) {
        /** The colour of content on the primary colour. */
        fun n(): Color = colors.onPrimary
    }
}
