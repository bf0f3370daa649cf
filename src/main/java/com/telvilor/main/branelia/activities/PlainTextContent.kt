package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import w0.m2_2

internal class PlainTextContent(
    private val text: String,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(req: Composer, raw: Int) {
        val i = raw
        // Returns early only when (raw and 0xB) equals 2 and skipping holds: raw 2 or 6 qualifies, raw
        // 3 never does.
        if ((i and 0xB xor 0x2) == 0 && req.skipping) {
            req.skipToGroupEnd()
            return
        }
        // The third-from-last argument is (flags shr 3) and 0xE: flags 0x70 gives 14, flags 8
        // gives 0.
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
            req,
            flags shr 3 and 0xE,
            64,
            65534
        )
    }
}
