/*
 * Draws the given text with default Text styling.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Text
import androidx.compose.runtime.Composer

class TextStyledContent(private val text: String, private val fontSize: Int): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if(changed and 11 != 2 || !composer.skipping) {
            // fontSize only feeds the flags passed to Text, e.g. 112 shr 3 = 14, and 14 and 14 =
            // 14; 8 gives 1 and 14 = 0.
            Text(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, fontSize shr 3 and 14, 64, 65534)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
