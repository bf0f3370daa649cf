/*
 * Renders one wallet payment option row in Jetpack Compose from state fixed at construction.
 * Content picks exactly one of five displays: a spinner while loading, an error message, an
 * activation prompt, a tappable balance row, or a balance row with a low-balance warning and a Top
 * Up button. Click handlers are function objects built from the activity, and for the purchase
 * path also from the game, product, denomination, request and payment type, so this class holds no
 * state of its own and only forwards those values. Because every input is a constructor field, a
 * new instance is needed for changed state to appear.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telvilor.main.R

import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest

import zaldero.PaymentType

import app.ui.button.gradientButton

import app.util.formatRupiah

import app.ui.message.messageView

/**
 * All inputs are read-only for the life of the instance; balance is shown only when the wallet is
 * activated, and the purchase fields are used only to build the confirmation click handler.
 */
internal class PaymentSectionContent(
    private val isLoading: Boolean,
    private val errorText: String?,
    private val isActivated: Boolean,
    private val hasSufficientBalance: Boolean,
    private val activity: LanmeRixPaymentsActivity,
    private val mobileGame: MobileGame,
    private val gameProduct: GameProduct,
    private val denomination: Denomination,
    private val purchaseRequest: PurchaseRequest,
    private val paymentType: PaymentType,
    private val balance: Long
) {
    /**
     * Branches are checked in order, so loading hides even a non-null errorText: with isLoading
     * true and errorText set, only the spinner is shown.
     */
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 11.dp)
        ) {
            if (isLoading) {
                CircularProgressIndicator()
            } else if (errorText == null) {
                // The wallet icon comes before every non-error, non-loading layout and sits
                // outside the clickable inner row, so tapping the icon itself triggers no handler.
                Image(
                    painter = painterResource(id = R.drawable.ic_icon_branelia),
                    contentDescription = null
                )
                // Activation is checked before balance, so hasSufficientBalance has no effect
                // while isActivated is false.
                if (isActivated) {
                    if (hasSufficientBalance) {
                        // Enough balance: the whole row opens the purchase confirmation
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = OpenConfirmationAction(
                                        activity,
                                        mobileGame,
                                        gameProduct,
                                        denomination,
                                        purchaseRequest,
                                        paymentType
                                    )
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Name and formatted balance stack vertically, and SpaceBetween pushes
                            // the arrow to the far end of the full-width row.
                            Column(modifier = Modifier.padding(start = 9.dp)) {
                                Text(
                                    text = "QuickWallet",
                                    color = Color(0xFF393939),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = formatRupiah(balance),
                                    color = Color(0xFF848484),
                                    fontSize = 13.sp
                                )
                            }
                            Image(
                                painter = painterResource(id = R.drawable.ic_arrow_pemesanan),
                                contentDescription = null
                            )
                        }
                    } else {
                        // Same layout as the sufficient-balance row but without clickable, so only
                        // the Top Up button responds to taps.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.padding(start = 9.dp)) {
                                Text(
                                    text = "QuickWallet",
                                    color = Color(0xFF393939),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = formatRupiah(balance),
                                    color = Color(0xFF848484),
                                    fontSize = 13.sp
                                )
                                // This third line appears only in this branch, flagging the
                                // insufficient balance below the amount.
                                Text(
                                    text = "Saldo tidak cukup",
                                    color = Color.Red,
                                    fontSize = 12.sp
                                )
                            }
                            // Top Up passes only the activity to its action, unlike the
                            // confirmation row, which also needs all the purchase details; it
                            // shares its width and gradient with the AKTIVASI button, so changing
                            // one style means changing both.
                            gradientButton(
                                text = "Top Up",
                                color = Color.White,
                                gradient = Brush.horizontalGradient(
                                    colors = listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                                ),
                                modifier = Modifier.width(80.dp),
                                onClick = OpenTopUpAction(activity)
                            )
                        }
                    }
                } else {
                    // Wallet not activated yet: offer activation
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.padding(start = 9.dp)) {
                            Text(
                                text = "QuickWallet",
                                color = Color(0xFF393939),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Without activation the balance parameter is not shown; a tagline
                            // takes its place.
                            Text(
                                text = "Bayar cepat & mudah",
                                color = Color(0xFF848484),
                                fontSize = 13.sp
                            )
                        }
                        // The activation action, like the top-up action, receives only the
                        // activity.
                        gradientButton(
                            text = "AKTIVASI",
                            color = Color.White,
                            gradient = Brush.horizontalGradient(
                                colors = listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                            ),
                            modifier = Modifier.width(80.dp),
                            onClick = OpenActivationAction(activity)
                        )
                    }
                }
            } else {
                // Reached only when not loading and errorText is non-null; since errorText is a
                // private val, it smart-casts to a non-null String here for messageView.
                messageView(message = errorText)
            }
        }
    }
}
