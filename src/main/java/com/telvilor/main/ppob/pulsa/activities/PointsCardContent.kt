/*
 * Draws the EzeePoint card row in Compose from a fixed snapshot of loading flag, error message and
 * point balance. It sends the retry action back to the owning payments activity. The three values
 * are private vals, so a card never changes once built. New data only shows when the card is built
 * again with new values.
 */
package com.telvilor.main.ppob.pulsa.activities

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
import errorview.ErrorView
import app.util.formatNumber

/**
 * Holds the state for a single render; the activity reference is used only for the retry callback.
 */
internal class PointsCardContent(
    private val loading: Boolean,
    private val errorMessage: String?,
    private val points: Long?,
    private val activity: PulsaPaketDataPaymentsActivity
) {
    // Shows a progress indicator, an error view with retry, or the EzeePoint balance.
    @Composable
    fun renderContent() {
        Row(modifier = Modifier.padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 11.dp)) {
            // Branch order matters: while loading is true, any errorMessage is ignored. With no
            // error, the balance layout is shown even when points is null.
            if (loading) {
                CircularProgressIndicator()
            } else if (errorMessage == null) {
                Image(
                    painter = painterResource(R.drawable.ic_ezee_point),
                    contentDescription = null,
                    modifier = Modifier.width(26.dp).height(26.dp)
                )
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
                        // A null balance prints "- pts"; otherwise the Long is passed through
                        // formatNumber and " pts" is appended.
                        Text(
                            text = "${points?.let { formatNumber(it) } ?: "-"} pts",
                            color = Color(0xFF848484),
                            fontSize = 13.sp
                        )
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_pemesanan),
                        contentDescription = null
                    )
                }
            } else {
                // errorMessage is smart-cast to non-null here because the branch above took the
                // null case. Retry calls reloadPoints on the activity.
                ErrorView(
                    message = errorMessage,
                    onRetry = { activity.reloadPoints() }
                )
            }
        }
    }
}
