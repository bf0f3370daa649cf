/*
 * Blocks a Compose screen while it loads. A full-size Box tints the space it fills, takes every
 * tap with a no-op click and centres a spinner.
 */
package loading

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * While [isLoading] is true, dims the whole screen, swallows its taps and shows a spinner; null
 * and false draw nothing.
 */
@Composable
fun LoadingOverlay(isLoading: Boolean?) {
    if (isLoading == true) {
        // A clickable with a null indication and an empty onClick consumes taps without a ripple,
        // so content drawn beneath it cannot be pressed while loading.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x66000000))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = Color(0xFFE5AE66))
        }
    }
}
