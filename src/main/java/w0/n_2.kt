package w0

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import h1.compose
import h1.content1
import m1.unwrap

/** Buttons (Compose material's `ButtonKt`). Bit i of `default` means parameter i takes its default. */
object n_2 {
    /** A button showing [content] that calls [onClick]; the shape, border, elevation and padding take their defaults. */
    @JvmStatic
    fun a(
        onClick: () -> Unit, modifier: Any?, enabled: Boolean, interactionSource: Any?, elevation: Any?, shape: Any?,
        border: Any?, colors: ButtonColors?, contentPadding: Any?, content: Any, composer: Composer, changed: Int, default: Int
    ) {
        val realModifier = (modifier as? androidx.compose.ui.Modifier).unwrap()
        val realEnabled = if (default and 4 != 0) true else enabled
        val body: @Composable RowScope.() -> Unit = content1<RowScope>(content)
        compose(composer) {
            Button(onClick, realModifier, realEnabled, colors = colors ?: ButtonDefaults.buttonColors(), content = body)
        }
    }
}
