package w0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import h1.compose
import h1.content1

/** Drop-down menu items (Compose material's `DropdownMenuItem`). */
object c_2 {
    /** A menu item showing [content] that calls [onClick]; the other arguments take their defaults. */
    @JvmStatic
    fun b(
        onClick: () -> Unit, modifier: Any?, enabled: Boolean, contentPadding: Any?, interactionSource: Any?,
        content: Any, composer: Composer, changed: Int, default: Int
    ) {
        val body: @Composable RowScope.() -> Unit = content1<RowScope>(content)
        compose(composer) { DropdownMenuItem(onClick, content = body) }
    }
}
