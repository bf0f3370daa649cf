package com.telvilor.main.branelia.activities

import p1.f_2
import u0.o_2

class SheetDismissA(private val sheet: f_2) : Function1<o_2, Unit> {
    override operator fun invoke(receiver: o_2) {
        dismissSheet(receiver)
    }

    /**
     * The receiver is ignored, so every call reaches sheet.a() the same way.
     */
    fun dismissSheet(receiver: o_2) {
        sheet.a()
    }
}
