/*
 * Renders one padded row of the payment screen in one of three states chosen from the constructor
 * values. While loading it shows a spinner. With no error it shows the points entry: an icon, the
 * name, the balance and an arrow. Otherwise it shows an ErrorView whose retry goes to a
 * ConfirmAction built around the activity.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import components.ErrorView
import kotlin.jvm.internal.Lambda

internal class VoucherContentComposable(
    private val isLoading: Boolean,
    private val errorMessage: String?,
    private val points: String?,
    private val activity: LanmeRixPaymentsActivity
) : Lambda<Unit>(2), @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderVoucherContent()
    }

    @Composable
    fun renderVoucherContent() {
        val activity = activity
        // The 16dp horizontal and 11dp vertical inset sits on the outer Row, so it applies to all
        // three states.
        val modifier = Modifier.padding(
            start = 16.dp,
            top = 11.dp,
            end = 16.dp,
            bottom = 11.dp
        )
        Row(modifier = modifier) {
            // The order of checks matters: isLoading wins even when errorMessage is set, and the
            // points entry appears only once loading is false and errorMessage is null.
            if (isLoading) {
                CircularProgressIndicator()
            } else if (errorMessage == null) {
                // Points entry: icon, label with balance, and a trailing arrow
                Image(
                    painter = painterResource(id = R.drawable.ic_ezee_point),
                    contentDescription = null,
                    modifier = Modifier.width(26.dp).height(26.dp)
                )
                // Full width with SpaceBetween keeps the label column at the start and pushes the
                // arrow image to the far end, with both centred vertically.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.padding(start = 9.dp)) {
                        Text(
                            text = "EzeePoint",
                            color = Color(0xFF393939),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The balance string gets a suffix, so points = "120" is shown as "120
                        // pts".
                        Text(
                            text = points + " pts",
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
                // Retry is routed to a ConfirmAction constructed around the activity.
                val callbackLambda = ConfirmAction(activity = activity)
                ErrorView(message = errorMessage, onRetry = callbackLambda)
            }
        }
    }
}
