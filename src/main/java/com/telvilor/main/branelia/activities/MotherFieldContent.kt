package com.telvilor.main.branelia.activities

import a1.i_2
import r1.d0_2
import w0.y0_2
import x0.a_2
import y0.d_2

/** Shows an icon when the label is "mother", otherwise nothing. */
internal class MotherFieldContent(
    private val label: String,
) : Function2<i_2, Int, Unit> {
    override fun invoke(p1: i_2, raw: Int) {
        val bits = raw
        if ((bits and 0xB xor 0x2) == 0 && p1.t()) {
            p1.A()
            return
        }
        // Exact, case-sensitive match; other labels take the empty branch, which still pairs e
        // with M.
        if (label == "mother") {
            p1.e(-555704947)
            y0_2.b(d_2.a(a_2.a_3.a), null, null, d0_2.b.e(), p1, 48, 4)
            p1.M()
            return
        }
        p1.e(-555704706)
        p1.M()
    }
}
