package w0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import h1.compose
import h1.content1

/** App bars (Compose material's `AppBarKt`). */
object e_2 {
    /** A top app bar of [backgroundColor] showing [content]; the other arguments take their defaults. */
    @JvmStatic
    fun b(
        modifier: Any?, backgroundColor: Color, contentColor: Any?, elevation: Any?, contentPadding: Any?,
        content: Any, composer: Composer, changed: Int, default: Int
    ) {
        val body: @Composable RowScope.() -> Unit = content1<RowScope>(content)
        compose(composer) { TopAppBar(backgroundColor = backgroundColor, content = body) }
    }
}
