/*
 * Draws a full-width orange confirm button that starts the verification activity. The four
 * MutableState holders are handed to the activity's gameOf, productOf, denomOf and gameUserOf
 * helpers only inside the click handler. Conversion therefore happens at click time, not during
 * composition, and the resulting values travel in the intent together with the activity's
 * requestId.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest
import app.ui.payment.PaymentComposables

/**
 * Renders verify button that opens verification screen.
 */
internal class VerifyButtonContent(
    private val activity: LanmeRixConfirmationPaymentBraneliaActivity,
    private val game: MutableState<MobileGame>,
    private val product: MutableState<GameProduct>,
    private val denomination: MutableState<Denomination>,
    private val gameUser: MutableState<PurchaseRequest>,
) {

    @Composable
    fun renderVerifyButton() {
        Button(
            onClick = {
                activity.startActivity(
                    LanmeRixVerificationPaymentBraneliaActivity.Companion.createIntent(
                        context = activity.applicationContext,
                        game = activity.gameOf(game),
                        product = activity.productOf(product),
                        denomination = activity.denomOf(denomination),
                        gameUser = activity.gameUserOf(gameUser),
                        requestId = activity.requestId,
                    )
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFF9812A),
            ),
        ) {
            PaymentComposables.Companion.KonfirmasiButtonLabel()
        }
    }
}
