/*
 * Called by PinScreenComponents.backIcon, and passes "back" to y0_2.b unless changed and 0xb
 * equals 2 and the composer can skip.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.y0_2
import x0.a_2

fun PinScreenBackIcon(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        // When the call is skipped, the composer keeps whatever this group emitted last time.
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
