package com.telvilor.main.branelia.activities

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// Pins the history button column to the parent's bottom.
internal fun ConstrainScope.TitleConstraints() {
    // Only the bottom is linked. The column's fillMaxWidth supplies its width.
    bottom.linkTo(
        parent.bottom,
        margin = 5.dp,
    )
}
