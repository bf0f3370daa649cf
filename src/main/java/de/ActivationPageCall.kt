package de

import a1.i_2
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.unit.sp
import app.util.formatRupiah
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import app.model.Card
import app.network2.ErrorMessage2
import h1.compose
import m1.unwrap

/**
 * The wallet card area of the wallet home screen: a spinner while [isLoading], a retry link after
 * [errorMessage], the balance of an active [card], or the activation link otherwise.
 */
@Composable
fun ActivationPage(
    modifier: Modifier = Modifier,
    card: Card?,
    isLoading: Boolean,
    errorMessage: ErrorMessage2?,
    onBalanceClick: () -> Unit = {},
    onActivationClick: () -> Unit = {},
    onRetryClick: () -> Unit = {}
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The wallet home's balance card reads as it did in its own body: a load in progress hides
        // an error, and an error hides the balance.
        if (isLoading) {
            CircularProgressIndicator(color = Color(0xFFE5AE66))
        } else if (errorMessage != null && errorMessage.message != null) {
            TextButton(onClick = onRetryClick) { Text(text = "Coba lagi") }
        } else if (card != null && card.isActive) {
            Column(modifier = Modifier.clickable { onBalanceClick() }) {
                Text("Saldo")
                Text(text = card.balance?.let { formatRupiah(it) } ?: "-", fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            }
        } else {
            Column {
                Text("braneLia")
                Text(text = "Aktivasi", color = Color(0xFFE5AE66), modifier = Modifier.clickable { onActivationClick() })
            }
        }
    }
}

/**
 * [ActivationPage] as the explicit-composer screens call it: with the composer, its changed flags
 * and the default mask (bits 4 and 5: the balance and activation clicks take their defaults).
 */
fun ActivationPage(
    modifier: Modifier?, card: Card?, isLoading: Boolean, errorMessage: ErrorMessage2?, onBalanceClick: (() -> Unit)?,
    onActivationClick: (() -> Unit)?, onRetryClick: () -> Unit, composer: i_2, changed: Int, default: Int
) {
    val realModifier = modifier.unwrap()
    compose(composer) {
        ActivationPage(realModifier, card, isLoading, errorMessage, onBalanceClick ?: {}, onActivationClick ?: {}, onRetryClick)
    }
}
