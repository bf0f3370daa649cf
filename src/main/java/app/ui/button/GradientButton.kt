package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/** [gradientButton] under the name and parameter names the screens call it by. */
@Composable
fun GradientButton(
    text: String,
    textColor: Color,
    gradient: Brush,
    modifier: Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    gradientButton(text = text, color = textColor, gradient = gradient, enabled = enabled, modifier = modifier, onClick = onClick)
}
