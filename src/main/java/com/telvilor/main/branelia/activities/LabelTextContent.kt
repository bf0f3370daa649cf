package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import w0.m2_2

/** Renders [text] as a plain Text. */
internal class LabelTextContent(
    private val text: String,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, raw: Int) {
        // Returns early only when (raw and 0xB) equals 2 and skipping holds.
        if ((raw and 0xB xor 0x2) == 0 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        // Passes (flags shr 3) and 0xE; for example, flags 0x70 gives 14.
        m2_2.c(
            text,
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
            p1,
            flags shr 3 and 0xE,
            64,
            65534
        )
    }
}
