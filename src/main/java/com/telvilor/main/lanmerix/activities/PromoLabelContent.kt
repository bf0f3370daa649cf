/*
 * Shows one promo as a horizontally centred row holding a fixed new-promo icon followed by the
 * promo's title in green, both centred vertically.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telvilor.main.R
import app.promo.PromoItem

/**
 * Renders promo label.
 */
internal class PromoLabelContent(private val promo: PromoItem) {

    @Composable
    fun renderPromoLabel() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        ) {
            // The icon is decorative, so contentDescription is null and screen readers skip it;
            // the 8dp start padding keeps it off the row's edge.
            Image(
                modifier = androidx.compose.ui.Modifier.padding(start = 8.dp),
                painter = painterResource(id = R.drawable.ic_new_promo),
                contentDescription = null,
            )
            Text(
                text = promo.title ?: "",
                modifier = androidx.compose.ui.Modifier.padding(
                    start = 5.dp,
                    end = 8.dp,
                ),
                color = Color(0xFF6BBD46),
            )
        }
    }
}
