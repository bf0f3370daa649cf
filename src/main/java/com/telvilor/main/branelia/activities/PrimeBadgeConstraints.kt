package com.telvilor.main.branelia.activities

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Places the history list below the parent's top and above the given reference.
internal fun ConstrainScope.PrimeBadgeConstraints(nvBottomNav2: ConstrainedLayoutReference) {
    top.linkTo(
        parent.top,
        margin = 32.dp,
    )
    // With both top and bottom linked, the list is placed between the two anchors, leaving 16dp
    // above the reference.
    bottom.linkTo(
        nvBottomNav2.top,
        margin = 16.dp,
    )
}
