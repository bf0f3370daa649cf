/*
 * Called by HistoryScreenComponents.backIcon, and passes "back" to y0_2.b unless the mask check
 * and the composer allow skipping.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.y0_2
import x0.a_2

/**
 * A mask of 2 may skip, while a mask of 0 always draws.
 */
fun HistoryScreenBackIcon(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        y0_2.b(
            y0.a_2.a(a_2.a_3.a),
            "back",
            null,
            0L,
            composer,
            48,
            12
        )
    }
}
