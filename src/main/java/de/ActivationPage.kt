/*
 * Renders a single-row card status area that switches among four states: a spinner while loading,
 * a retry button when an error is present, a tappable logo-and-balance view for an active card,
 * and otherwise a logo with an activation link. The checks run in a fixed order, so loading wins
 * over an error and an error wins over card data. LogoHeader is shared by both card branches and
 * picks the logo from the card's prime flag.
 */
package de

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.telvilor.main.R

import app.util.formatRupiah

import app.network2.ErrorMessage2

import app.model.Card

import uh.accent

import v6.AppButton

/**
 * Callbacks default to no-ops, so a caller passes only the ones it needs; a null card falls
 * through to the activation branch.
 */
@Composable
fun ActivationContent(
    modifier: Modifier = Modifier,
    card: Card?,
    isLoading: Boolean,
    errorMessage: ErrorMessage2?,
    onBalanceClick: () -> Unit = {},
    onActivationClick: () -> Unit = {},
    onRetryClick: () -> Unit = {}
) {
    // The caller's modifier applies to this Row, and weight(1f) on the active branch's inner Row
    // fills the remaining width, so the whole balance area triggers onBalanceClick.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isLoading) {
            // Tampilan Loading
            CircularProgressIndicator(color = Color(0xFFE5AE66))
        } else if (errorMessage != null) {
            // Tampilan Error sederhana
            AppButton(text = "Ulangi", onClick = { onRetryClick() })
        } else if (card != null && card.isActive) {
            // Kartu sudah teraktivasi: logo dan saldo
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onBalanceClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                LogoHeader(card)
                Column {
                    Row {
                        Text("Saldo")
                        Image(
                            painter = painterResource(R.drawable.ic_balance_branelia),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .align(Alignment.CenterVertically)
                                .size(12.dp)
                        )
                    }
                    // A null balance prints "-" instead of a formatted amount, so an active card
                    // without a balance shows "-" under the balance label.
                    Text(
                        text = card.balance?.formatRupiah() ?: "-",
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        } else {
            // Kartu belum teraktivasi: tautan aktivasi
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The card here may be null or inactive; LogoHeader treats null as non-prime and
                // shows the standard icon.
                LogoHeader(card)
                Column {
                    Text("braneLia")
                    // Only this text is clickable, not the whole row as in the active branch.
                    Text(
                        text = "Aktivasi",
                        color = Color.accent,
                        modifier = Modifier.clickable { onActivationClick() }
                    )
                }
            }
        }
    }
}

@Composable
fun LogoHeader(card: Card?) {
    // Comparing with true sends both a null card and a false flag to the standard logo.
    if (card?.isPrime == true) {
        Image(
            painter = painterResource(R.drawable.ic_branelia_prime_logo),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
    } else {
        Image(
            painter = painterResource(R.drawable.ic_icon_branelia),
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp)
        )
    }
}
