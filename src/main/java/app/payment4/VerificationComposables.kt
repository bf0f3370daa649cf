package app.payment4

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

/**
 * The top bar parts of the PIN verification screens: the title and the back arrow.
 */
object VerificationComposables {

    /** The bar carries no title; the screen's heading is in its content. */
    val title: @Composable () -> Unit = {}

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, contentDescription = null)
    }
}
