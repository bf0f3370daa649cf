/*
 * Builds the items of a horizontal lazy list of promos, invoked with a LazyListScope as a function
 * object. Each promo becomes a row holding a black card, whose text comes from appendTitle, and a
 * small clickable icon. Tapping the icon hands that promo to the activity's selectPromo. The promo
 * list and the activity are fixed at construction, so a new builder is needed to show a different
 * list.
 */
package com.telvilor.main.dranoto.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.telvilor.main.R
import app.promo.PromoItem

internal class ItemRowBuilder(
    private val promoList: ArrayList<PromoItem>?,
    private val activity: DranoToConfirmationPaymentBraneliaActivity
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // A null list is treated as empty, so the row emits no items instead of failing.
        val items = promoList ?: emptyList()
        // Indices run from 0 until size; for a list of 3 promos the lambda runs for indices 0, 1
        // and 2, and each index fetches its own promo.
        lazyRow.items(items.size) { index ->

            val promo = items[index]

            Row(
                modifier = Modifier
                    .wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Card(
                    modifier = Modifier
                        .height(35.dp)
                        .padding(start = 10.dp),
                    backgroundColor = Color.Black,
                    elevation = 5.dp
                ) {
                    Text(
                        text = buildAnnotatedString { appendTitle(promo) }
                    )
                }

                // A null contentDescription leaves the icon unlabelled for accessibility services;
                // only the icon, not the card, reacts to taps.
                Image(
                    painter = painterResource(id = R.drawable.ic_search_clear),
                    contentDescription = null,
                    modifier = Modifier
                        .size(15.dp)
                        .clickable { activity.selectPromo(promo) },
                    alignment = Alignment.Center
                )
            }

        }
    }
}
