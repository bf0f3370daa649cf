/*
 * Passes e_2.a(a_2.a_3.a) and a null label to y0_2.b unless the call is skipped, and
 * HistoryScreenFilterIcon has an identical body.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.y0_2
import x0.a_2
import y0.e_2

/**
 * With changed 2 or 6 the call may skip, while changed 1 or 8 always draws.
 */
fun HistoryScreenDropdownIcon(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        y0_2.b(
            e_2.a(a_2.a_3.a),
            null,
            null,
            0L,
            composer,
            48,
            12
        )
    }
}
