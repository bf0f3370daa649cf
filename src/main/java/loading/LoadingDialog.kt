package loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import h1.compose
import m1.unwrap

/**
 * The wait dialog of the Compose screens: while [isLoading], a spinner on a white card that the
 * back key and a tap outside do not close. Nothing is shown otherwise.
 */
@Composable
fun LoadingDialog(isLoading: Boolean, modifier: Modifier = Modifier) {
    if (isLoading) {
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        ) {
            Box(modifier.background(Color.White, RoundedCornerShape(8.dp)).padding(24.dp)) {
                CircularProgressIndicator()
            }
        }
    }
}

/** [LoadingDialog] in the explicit-composer form of the decompiled screens (modifier first; the rest take their defaults). */
fun LoadingDialog(
    modifier: Any?, isLoading: Boolean, dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean, onDismiss: Any?,
    composer: Composer, changed: Int, default: Int
) {
    compose(composer) { LoadingDialog(isLoading, (modifier as? Modifier).unwrap()) }
}
