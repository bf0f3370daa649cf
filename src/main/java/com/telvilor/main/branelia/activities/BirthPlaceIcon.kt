package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import r1.d0_2
import w0.y0_2
import x0.a_2
import y0.d_2

class BirthPlaceIcon(private val label: String) : Function2<Composer, Int, Unit> {
    override operator fun invoke(p1: Composer, p2: Int) {
        content(p1, p2)
    }

    fun content(composer: Composer, changed: Int) {
        // Skip this group when nothing changed and the composer allows skipping
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the exact label "birthPlace" draws the icon. Any other label draws nothing.
            if (label == "birthPlace") {
                composer.startReplaceableGroup(-610609512)
                y0_2.b(
                    d_2.a(a_2.a_3.a),
                    null,
                    null,
                    d0_2.b.e(),
                    composer,
                    48,
                    4
                )
                composer.endReplaceableGroup()
            } else {
                // Each branch calls startReplaceableGroup() with its own constant and then endReplaceableGroup(), so the two calls stay
                // paired whichever branch runs.
                composer.startReplaceableGroup(-610609271)
                composer.endReplaceableGroup()
            }
        }
    }
}
