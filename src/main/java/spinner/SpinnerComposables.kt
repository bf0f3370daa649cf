/*
 * Exposes a reusable composable lambda that renders SpinnerIndicator with the given padding.
 */
package spinner

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

object SpinnerComposables {

    val spinnerContent: @Composable (SpinnerScope, Dp) -> Unit = { s, padding ->
        SpinnerIndicator(s, padding)
    }
}
