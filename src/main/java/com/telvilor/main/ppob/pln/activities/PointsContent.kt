/*
 * Builds one padded row whose content depends on three states: a progress indicator while loading,
 * otherwise the EzeePoint icon, label, balance and arrow when message is null, otherwise an
 * ActivityActionButton with the message that runs ActivityAction for the activity. All inputs are
 * fixed constructor values, so showing a new state needs a new instance.
 */
package com.telvilor.main.ppob.pln.activities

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
import components.ActivityActionButton

/**
 * Row that shows a progress indicator while loading, the EzeePoint balance when there is
 * no message, and the message component otherwise.
 */
internal class PointsContent(
    private val isLoading: Boolean,
    private val message: String?,
    private val pointsText: String?,
    private val activity: PLNPaymentsActivity,
) {
    /**
     * Composable invoke lets an instance be called like a composable function inside another
     * composable.
     */
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 11.dp),
            horizontalArrangement = Arrangement.f(),
            verticalAlignment = Alignment.j(),
        ) {
            // Branches are checked in order, so loading wins even when a message is set; for
            // example isLoading false and message null shows the balance, while a non-null message
            // shows the button.
            when {
                // The indicator replaces the whole row content while loading.
                isLoading -> CircularProgressIndicator()
                message == null -> {
                    // The icon is fixed at 26 by 26 dp and has a null content description.
                    Image(
                        painter = painterResource(R.drawable.ic_ezee_point),
                        contentDescription = null,
                        modifier = Modifier.width(26.dp).height(26.dp),
                    )
                    // Takes the width the icon leaves, holding the text column and the arrow.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.e(),
                        verticalAlignment = Alignment.g(),
                    ) {
                        // The 9 dp start padding keeps the text apart from the icon.
                        Column(
                            modifier = Modifier.padding(start = 9.dp),
                            verticalArrangement = Arrangement.g(),
                            horizontalAlignment = Alignment.i(),
                        ) {
                            Text(
                                text = "EzeePoint",
                                color = Color(0xFF393939),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.a(),
                            )
                            // Appends the suffix to the given text, so "120" shows as "120 pts".
                            Text(
                                text = pointsText + " pts",
                                color = Color(0xFF848484),
                                fontSize = 13.sp,
                            )
                        }
                        // No size modifier is set, so the arrow uses the drawable's own size.
                        Image(
                            painter = painterResource(R.drawable.ic_arrow_pemesanan),
                            contentDescription = null,
                        )
                    }
                }
                else -> ActivityActionButton(text = message, onClick = ActivityAction(activity))
            }
        }
    }
}
