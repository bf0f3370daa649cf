package com.telvilor.main.branelia.activities

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import data.VillagesData

@Composable
internal fun DropdownItemText(item: VillagesData) {
    // If village is null, toString() shows the literal text "null".
    Text(text = item.village.toString())
}
