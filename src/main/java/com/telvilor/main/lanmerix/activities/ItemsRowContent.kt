/*
 * Adds one lazy-list item for each cash payment type of the game, drawing each item with
 * ItemsListContent.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.lazy.LazyListScope
import game.MobileGame
import zaldero.PaymentType

private class ItemsRowContent(
    private val game: MobileGame?,
    private val onItemClick: (PaymentType) -> Unit
) {

    fun composeRow(scope: LazyListScope) {
        // A null game yields an empty list, so no items are added to the row.
        val list = game?.getPaymentsForCash() ?: emptyList()
        scope.items(list.size) { index ->
            ItemsListContent(list, onItemClick).composeItems(this, index)
        }
    }
}
