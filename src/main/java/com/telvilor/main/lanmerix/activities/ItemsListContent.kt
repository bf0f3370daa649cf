/*
 * Draws the card for one entry of a payment-type list inside a lazy list. Each call reads the
 * entry at the given index and binds it to the click callback through ItemClickAction. It then
 * places an ItemCardContent inside a fixed-size, elevated card.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import zaldero.PaymentType

class ItemsListContent(
    private val list: List<PaymentType>,
    private val onItemClick: (PaymentType) -> Unit
) {

    @Composable
    fun composeItems(scope: LazyItemScope, index: Int) {
        // index must be within the list's bounds. ItemsRowContent passes indices from 0 to
        // list.size - 1, so a three-item list gets 0, 1 and 2.
        val payment = list[index]
        // A new action is built on each recomposition, and a click calls onItemClick with this
        // entry's payment.
        val clickAction = ItemClickAction(onItemClick, payment)
        Card(
            modifier = Modifier
                .height(60.dp)
                .width(110.dp)
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .clickable(onClick = clickAction),
            elevation = 7.dp
        ) {
            ItemCardContent(payment).composeItem()
        }
    }
}
