package w0

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import h1.compose
import h1.content0

/** Icon buttons (Compose material's `IconButtonKt`). */
object x0_2 {
    /** The icon button showing [content] that calls [onClick]; the other arguments take their defaults. */
    @JvmStatic
    fun a(onClick: () -> Unit, modifier: Any?, enabled: Boolean, interactionSource: Any?, content: Any, composer: Composer, changed: Int, default: Int) {
        val realContent = content0(content)
        compose(composer) { IconButton(onClick, content = realContent) }
    }
}
