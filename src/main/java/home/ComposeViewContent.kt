package home

import a1.i_2
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView

/**
 * Starts the view's composition with explicit-composer [content]: the root composable hands its
 * real composer to [content] wrapped as [i_2].
 */
fun ComposeView.setContent(content: (i_2, Int) -> Unit) = setContent { content(i_2(currentComposer), 0) }
