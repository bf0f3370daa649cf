/*
 * Composable body that passes the held text and the composer to m2_2.c, deriving one mask argument
 * from flags.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import w0.m2_2

internal class PlainTextContent(
    private val text: String,
    private val flags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Returns early only when (changed and 0xB) equals 2 and skipping holds: changed 2 or 6 qualifies,
        // changed 3 never does.
        if ((changed and 0xB xor 0x2) == 0 && composer.skipping) {
            // When skipping, nothing new is emitted and the earlier output stays.
            composer.skipToGroupEnd()
            return
        }
        // The mask is flags shr 3 and 0xE: flags 0x70 gives 14, and flags 8 gives 0.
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
            composer,
            flags shr 3 and 0xE,
            64,
            65534
        )
    }
}
