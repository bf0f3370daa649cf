/*
 * Draws a Material button whose fill comes from a caller-supplied gradient brush while it is
 * enabled. The button's own background is made transparent so that the gradient Box inside it
 * shows.
 */
package app.ui.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
public fun gradientButton(
  text: String,
  color: Color,
  gradient: Brush,
  enabled: Boolean = true,
  modifier: Modifier,
  onClick: () -> Unit
) {
    Button(
        enabled = enabled,
        onClick = {onClick.invoke()},
        contentPadding = PaddingValues(),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent),
        modifier = modifier
    ) {
        // The gradient background is only drawn while the button is enabled
        if (enabled) {
            // The background is applied before the padding, so the gradient also fills the 10dp
            // above and below the text.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .background(brush = gradient)
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
            ) {
                Text(text = text, color = color)
            }
        } else {
            // When disabled, there is no gradient Box and no extra vertical padding, so only the
            // label is shown.
            Text(text = text, color = color)
        }
    }
}
