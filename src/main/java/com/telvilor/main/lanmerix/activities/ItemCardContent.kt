/*
 * Renders one payment type's icon, centred in a column, as the body of a list card. Coil loads the
 * image from payment.icon, using the Android context of the current composition.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import zaldero.PaymentType

internal class ItemCardContent(
    private val payment: PaymentType
) {
    /**
     * This must run inside a composition, because rememberImagePainter and LocalContext.current
     * both read from it and keep the painter across recompositions.
     */
    @Composable
    fun composeItem() {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative.
            // The image gets 8 dp of padding on every side around a 50 dp height.
            Image(
                painter = rememberImagePainter(
                    request = ImageRequest.Builder(LocalContext.current)
                        .data(payment.icon)
                        .build()
                ),
                contentDescription = null,
                modifier = Modifier.padding(8.dp).height(50.dp)
            )
        }
    }
}
