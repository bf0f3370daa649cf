package home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView

/**
 * Starts the view's composition with explicit-composer [content]: the root composable hands its
 * real composer to [content].
 */
fun ComposeView.setContent(content: (Composer, Int) -> Unit) = setContent { content(currentComposer, 0) }
