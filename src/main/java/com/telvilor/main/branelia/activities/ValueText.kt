/*
 * Composable content that passes the fixed text to m2_2.c unless skipping is allowed. The flags
 * handed to m2_2.c come from parentChanged, captured at construction, not from the changed
 * argument.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import w0.m2_2

class ValueText(private val text: String, private val parentChanged: Int) : Function2<Composer, Int, Unit> {
    override operator fun invoke(p1: Composer, p2: Int) {
        content(p1, p2)
    }

    fun content(composer: Composer, changed: Int) {
        // Skip this group when nothing changed and the composer allows skipping
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Example: parentChanged = 54 gives 54 shr 3 = 6, then 6 and 0xe = 6.
            m2_2.c(
                text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                parentChanged shr 3 and 0xe, 64, 65534
            )
        }
    }
}
