package g2

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import h1.composeValue

/** String resources (Compose's `StringResources_androidKt`). */
object c_2 {
    /** The string [id]. */
    @JvmStatic
    fun b(id: Int, composer: Composer, changed: Int): String = composeValue(composer) { stringResource(id) }
}
