package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import r1.d0_2
import w0.y0_2
import x0.a_2
import y0.d_2

/** Shows an icon when the label is "address", otherwise nothing. */
internal class AddressFieldContent(
    private val label: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, raw: Int) {
        if ((raw and 0xB xor 0x2) == 0 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Exact, case-sensitive match; any other label takes the empty branch, which still pairs
        // startReplaceableGroup with endReplaceableGroup.
        if (label == "address") {
            p1.startReplaceableGroup(-555707049)
            y0_2.b(d_2.a(a_2.a_3.a), null, null, d0_2.b.e(), p1, 48, 4)
            p1.endReplaceableGroup()
            return
        }
        p1.startReplaceableGroup(-555706808)
        p1.endReplaceableGroup()
    }
}
