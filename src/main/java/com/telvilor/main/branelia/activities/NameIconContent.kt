package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import r1.d0_2
import w0.y0_2
import x0.a_2
import y0.d_2

internal class NameIconContent(
    private val name: String
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {

        // Skip when the inputs are unchanged and the composer allows skipping
        if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (name == "name") {

            composer.startReplaceableGroup(-555720213)
            y0_2.b(d_2.a(a_2.a_3.a), null, null, d0_2.b.e(), composer, 48, 4)
            composer.endReplaceableGroup()
        } else {

            // Any name other than "name" emits nothing between startReplaceableGroup and
            // endReplaceableGroup, under a different key from the icon branch.
            composer.startReplaceableGroup(-555719972)
            composer.endReplaceableGroup()
        }
    }
}
