package com.telvilor.main.branelia.activities

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.profile.compose.ItemCard
import app.model.TransactionHistory

/**
 * Renders the recent-transactions [LazyColumn]; a null [items] list shows no rows.
 */
@Composable
internal fun HistoryListBlock(
    items: ArrayList<TransactionHistory>?,
    onSelect: (TransactionHistory) -> Unit,
    modifier: Modifier,
) {
    LazyColumn(
        modifier = modifier
    ) {

        // A null list falls back to emptyList, so the LazyColumn shows no rows. Each row passes
        // onSelect through unchanged.
        items(items ?: emptyList()) { item ->
            // The card of app.profile.compose (a top-level function there) under its own
            // parameter names; it hands back the item it shows, which is never null here.
            ItemCard(
                item = item,
                navigateToDetail = { onSelect(item) }
            )
        }

    }
}
