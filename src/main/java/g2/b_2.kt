package g2

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import h1.composeValue

/** Drawable resources as painters (Compose's `PainterResources_androidKt`). */
object b_2 {
    /** The painter of the drawable [id]. */
    @JvmStatic
    fun c(id: Int, composer: Composer, changed: Int): Painter = composeValue(composer) { painterResource(id) }
}
