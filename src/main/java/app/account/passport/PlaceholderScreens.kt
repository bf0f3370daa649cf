/*
 * Provides a composable lambda whose body emits no UI, so any slot given it stays empty.
 */
package app.account.passport

import androidx.compose.runtime.Composable

object PlaceholderScreens {
    val contentLambda: @Composable () -> Unit = {
        PlaceholderContent.Content()
    }

    private object PlaceholderContent {
        @Composable
        fun Content() {
            // Renders nothing.
        }
    }
}
