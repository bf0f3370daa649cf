package de

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.model.Card
import app.network2.ErrorMessage2
import h1.compose
import m1.unwrap

/**
 * [ActivationContent] as the explicit-composer screens call it: with the composer, its changed flags
 * and the default mask (bits 4 and 5: the balance and activation clicks take their defaults).
 */
fun ActivationPage(
    modifier: Modifier?, card: Card?, isLoading: Boolean, errorMessage: ErrorMessage2?, onBalanceClick: (() -> Unit)?,
    onActivationClick: (() -> Unit)?, onRetryClick: () -> Unit, composer: Composer, changed: Int, default: Int
) {
    val realModifier = modifier.unwrap()
    compose(composer) {
        ActivationContent(realModifier, card, isLoading, errorMessage, onBalanceClick ?: {}, onActivationClick ?: {}, onRetryClick)
    }
}
