/*
 * Stacks the recent-transactions list above a centred "Lihat Semua" button inside a
 * ConstraintLayout, with the list's bottom edge tied to the top of the button column. Tapping a
 * row hands that item to onSelect, while the button runs the handler from OpenHistoryAction.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.model.TransactionHistory

/**
 * The recent-transactions list with a button below it that opens the full history.
 */
@Composable
internal fun HomeBraneliaActivity.HistoryCardContent(
    items: ArrayList<TransactionHistory>?,
    onSelect: (TransactionHistory) -> Unit,
    modifier: Modifier,
) {

    ConstraintLayout(
        modifier = modifier
    ) {

        // Both references are created before either constrainAs block runs, because the list's
        // constraints point at the button column.
        val (list, row) = createRefs()

        HistoryListBlock(
            items = items,
            onSelect = onSelect,
            modifier = Modifier
                .padding(bottom = 20.dp)
                .fillMaxWidth()
                .constrainAs(list) {
                    // The list's top is 32.dp below the parent top and its bottom is 16.dp above
                    // the button column, so the list gets less height as the column grows; the
                    // 20.dp bottom padding adds to that gap.
                    PrimeBadgeConstraints(row)
                }
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .constrainAs(row) {
                    // Only the bottom edge is linked, 5.dp above the parent's bottom, so the
                    // button column stays at the foot of the layout.
                    TitleConstraints()
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Button(
                onClick = OpenHistoryAction(),
                modifier = Modifier.border(1.dp, Color(0xFF077E86), RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
            ) {
                Text(text = "Lihat Semua")
            }
        }
    }
}
