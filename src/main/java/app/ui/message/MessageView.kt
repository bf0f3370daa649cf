package app.ui.message

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import h1.compose
import m1.unwrap

/** A short message line shown in place of content, such as a failed balance load. */
@Composable
fun messageView(modifier: Modifier = Modifier, message: String, color: Color = Color(0xFF848484)) {
    Text(text = message, color = color, fontSize = 12.sp, modifier = modifier.padding(vertical = 4.dp))
}

/**
 * [messageView] as the explicit-composer screens call it: with the composer, its changed flags and
 * the default mask (bit 0: the modifier, bit 2: the colour take their defaults).
 */
fun messageView(modifier: Modifier?, message: String, color: Color?, composer: Composer, changed: Int, default: Int) {
    val realModifier = modifier.unwrap()
    val realColor = if (default and 4 != 0 || color == null) Color(0xFF848484) else color
    compose(composer) { messageView(realModifier, message, realColor) }
}
