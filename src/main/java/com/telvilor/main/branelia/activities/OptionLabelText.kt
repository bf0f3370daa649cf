package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import location.Village
import q0.k0_2
import w0.m2_2

/** Renders one dropdown item label for a Village. */
internal class OptionLabelText(
    private val village: Village,
) : Function3<k0_2, Composer, Int, Unit> {
    override fun invoke(p1: k0_2, p2: Composer, raw: Int) {
        // Returns early only when (raw and 0x51) equals 0x10 and skipping holds; raw 16 qualifies.
        if ((raw and 0x51 xor 0x10) == 0 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        m2_2.c(
            village.getVillageName().toString(),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            null,
            null,
            p2,
            0,
            64,
            65534
        )
    }
}
