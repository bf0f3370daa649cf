/*
 * Composable content, run through invoke, that branches on label. For "city" it opens group
 * 2002015812 and calls y0_2.b with fixed arguments, ignoring icon and expanded. For any other
 * label it remembers a click handler that flips the expanded state, wraps f_2.i with it through
 * h_2.e, and passes the result to y0_2.b with icon. Each branch opens and closes its own
 * replaceable group, so the composer's group stack stays balanced.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import m1.f_2
import n0.h_2
import r1.d0_2
import androidx.compose.ui.graphics.vector.ImageVector
import w0.y0_2
import x0.a_2

class CityField(
    private val label: String,
    private val icon: ImageVector,
    private val expanded: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(p1: Composer, p2: Int) {
        content(p1, p2)
    }

    fun content(composer: Composer, changed: Int) {
        // Skip this group when nothing changed and the composer allows skipping
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            // Example: changed = 2 gives (2 and 0xb) xor 2 = 0, so work may be skipped; changed =
            // 3 gives 1, so it always recomposes.
            composer.skipToGroupEnd()
        } else {
            if (label == "city") {
                composer.startReplaceableGroup(2002015812)
                y0_2.b(
                    y0.d_2.a(a_2.a_3.a),
                    null,
                    null,
                    d0_2.b.e(),
                    composer,
                    48,
                    4
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(2002016083)
                val image = icon
                val baseModifier = f_2.i
                val state = expanded
                composer.startReplaceableGroup(-3686930)
                val stateChanged = composer.changed(state)
                // On first composition rememberedValue() returns Composer.Empty, which also forces
                // the handler to be built and stored.
                var onClick = composer.rememberedValue()
                // Reuse the remembered click handler unless the state changed
                if (stateChanged || onClick === Composer.Empty) {
                    onClick = {
                        ConfirmationEKTPDataActivity.writeBooleanArg(state, !ConfirmationEKTPDataActivity.readBooleanArg(state))
                    }
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                y0_2.b(
                    image,
                    "contentDescription",
                    h_2.e(baseModifier, false, null, null, onClick as Function0<Unit>, 7, null),
                    0L,
                    composer,
                    48,
                    8
                )
                composer.endReplaceableGroup()
            }
        }
    }
}
