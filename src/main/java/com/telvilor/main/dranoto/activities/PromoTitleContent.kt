/*
 * Draws a horizontally centred row with a new-promo image followed by the item's promo code in a
 * fixed text colour. The row is emitted inside compose(composer) only after the skip check, so
 * nothing is rebuilt when composition is skipped.
 */
package com.telvilor.main.dranoto.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telvilor.main.R
import app.promo.PromoItem
import h1.compose

internal class PromoTitleContent(
    private val promoItem: PromoItem,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        draw(p1, p2)
    }

    private fun draw(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep what was drawn
        val changedBits = changed and 0xb; if ((changedBits xor 0x2) == 0 && composer.skipping){ composer.skipToGroupEnd(); return }
        compose(composer) { Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The image's start padding and the text's start and end padding give 8 dp at each
            // outer edge and 5 dp between image and code.
            Image(
                painter = painterResource(id = R.drawable.ic_new_promo),
                modifier = Modifier.padding(start = 8.dp),
                contentDescription = null
            )
            // A null promo code shows as empty text, leaving only the image visible in the row.
            Text(
                text = promoItem.promoCode ?: "",
                modifier = Modifier.padding(start = 5.dp, end = 8.dp),
                color = Color(0xFF6BBD46),
            )
        } }
    }
}
