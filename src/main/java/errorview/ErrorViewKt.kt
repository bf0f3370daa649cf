package errorview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import h1.compose
import m1.unwrap

/** An error [message] with a retry button that calls [onRetry]. */
@Composable
fun ErrorView(modifier: Modifier = Modifier, message: String, onRetry: () -> Unit) {
    Column(modifier = modifier.padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = message, color = Color(0xFF848484), fontSize = 12.sp)
        TextButton(onClick = onRetry) { Text("Coba Lagi") }
    }
}

/**
 * [ErrorView] as the explicit-composer screens call it: with the composer, its changed flags and
 * the default mask (bit 0: the modifier takes its default). Its JVM name differs from the composable's,
 * whose compiled signature has the same parameter types.
 */
@JvmName("ErrorViewWithComposer")
fun ErrorView(modifier: Modifier?, message: String, onRetry: () -> Unit, composer: Composer, changed: Int, default: Int) {
    val realModifier = modifier.unwrap()
    compose(composer) { ErrorView(realModifier, message, onRetry) }
}
