package buttons

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The gradient button of the wallet home screen: [text] in [color] on [brush], calling [onClick].
 * Bit 3 of [mask0] means `loading` takes its default (false); while loading the button is disabled.
 */
fun gradientButton(
    text: String, color: Color, brush: Brush, loading: Boolean, modifier: Modifier?, onClick: () -> Unit,
    composer: Composer, changed: Int, mask0: Int
) = app.ui.button.gradientButton(
    text, color, brush, !(mask0 and 8 == 0 && loading), modifier, onClick, composer, changed, 0
)
