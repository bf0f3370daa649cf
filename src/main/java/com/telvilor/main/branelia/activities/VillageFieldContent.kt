package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import m1.f_2
import n0.h_2
import r1.d0_2
import androidx.compose.ui.graphics.vector.ImageVector
import w0.y0_2
import x0.a_2

/**
 * Field body for the village dropdown: a fixed icon when the label is "village",
 * otherwise the given painter, which toggles the dropdown when clicked.
 */
internal class VillageFieldContent(
    private val label: String,
    private val icon: ImageVector,
    private val expanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, raw: Int) {
        if ((raw and 0xB xor 0x2) == 0 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // The fixed-icon branch returns early, so the click action below is never built for
        // "village".
        if (label == "village") {
            p1.startReplaceableGroup(-2077590597)
            y0_2.b(y0.d_2.a(a_2.a_3.a), null, null, d0_2.b.e(), p1, 48, 4)
            p1.endReplaceableGroup()
            return
        }
        p1.startReplaceableGroup(-2077590326)
        val painter = icon
        val modifier = f_2.i
        val state = expanded
        p1.startReplaceableGroup(-3686930)
        val changed = p1.changed(state)
        var action = p1.rememberedValue()
        // A new ToggleVisibilityAction is stored through updateRememberedValue when changed() reports
        // a change or rememberedValue() returns the Composer.Empty marker.
        if (changed || action === Composer.Empty) {
            action = ToggleVisibilityAction(state)
            p1.updateRememberedValue(action)
        }
        p1.endReplaceableGroup()
        @Suppress("UNCHECKED_CAST")
        val onClick = action as Function0<Unit>
        val clickMod = h_2.e(modifier, false, null, null, onClick, 7, null)
        val contentDescription = "contentDescription"
        y0_2.b(painter, contentDescription, clickMod, 0L, p1, 48, 8)
        p1.endReplaceableGroup()
    }
}
