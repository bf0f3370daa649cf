package com.telvilor.main.branelia.activities

import a1.i_2
import r1.d0_2
import w0.y0_2
import x0.a_2
import y0.d_2

class DobIcon(private val label: String) : Function2<i_2, Int, Unit> {
    override operator fun invoke(p1: i_2, p2: Int) {
        content(p1, p2)
    }

    fun content(composer: i_2, changed: Int) {
        // Skip this group when nothing changed and the composer allows skipping
        if ((changed and 0xb xor 2) == 0 && composer.t()) {
            composer.A()
        } else {
            // Only the exact label "dob" draws the icon. Any other label draws nothing.
            if (label == "dob") {
                composer.e(-610607950)
                y0_2.b(
                    d_2.a(a_2.a_3.a),
                    null,
                    null,
                    d0_2.b.e(),
                    composer,
                    48,
                    4
                )
                composer.M()
            } else {
                // Each branch calls e() with its own constant and then M(), so the two calls stay
                // paired whichever branch runs.
                composer.e(-610607709)
                composer.M()
            }
        }
    }
}
