package com.telvilor.main.branelia.activities

import p1.f_2
import u0.o_2

/** Calls f_2.a_2.a on [menu] with false; the o_2 argument is not used. */
internal class CloseMenuHandler(private val menu: f_2) : Function1<o_2, Unit> {
    override fun invoke(it: o_2) {
        // Each call ignores its argument and passes false to f_2.a_2.a.
        f_2.a_2.a(menu, false, 1, null)
    }
}
