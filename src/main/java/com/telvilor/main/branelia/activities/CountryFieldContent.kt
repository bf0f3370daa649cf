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
 * Field body for the country dropdown: a fixed icon when the label is "country",
 * otherwise the given painter, which toggles the dropdown when clicked.
 */
internal class CountryFieldContent(
    private val label: String,
    private val icon: ImageVector,
    private val expanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, raw: Int) {
        // Returns early only when (raw and 0xB) equals 2 and skipping holds; raw 2 qualifies, raw 3
        // does not.
        if ((raw and 0xB xor 0x2) == 0 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Exact, case-sensitive match; "Country" takes the painter branch.
        if (label == "country") {
            p1.startReplaceableGroup(-451033088)
            y0_2.b(y0.d_2.a(a_2.a_3.a), null, null, d0_2.b.e(), p1, 48, 4)
            p1.endReplaceableGroup()
        } else {
            p1.startReplaceableGroup(-451032841)
            // This shadows the constructor label, so the String is not reachable for the rest of
            // this branch.
            val label = icon
            val modifier = f_2.i
            val state = expanded
            // Remember the click action; recreate it only when the state changes.
            p1.startReplaceableGroup(-3686930)
            val stateChanged = p1.changed(state)
            var action = p1.rememberedValue()
            // A new action is built and stored through updateRememberedValue when changed() reports a
            // change or rememberedValue() returns the Composer.Empty marker; otherwise the stored one
            // is reused.
            if (stateChanged || action === Composer.Empty) {
                action = ToggleDropdownAction(state)
                p1.updateRememberedValue(action)
            }
            p1.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            val onClick = action as Function0<Unit>
            val clickMod = h_2.e(modifier, false, null, null, onClick, 7, null)
            val contentDesc = "contentDescription"
            y0_2.b(label, contentDesc, clickMod, 0L, p1, 48, 8)
            p1.endReplaceableGroup()
        }
    }
}
