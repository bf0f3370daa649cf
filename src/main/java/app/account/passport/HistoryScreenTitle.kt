/*
 * Passes a title string to m2_2.c unless the call is skipped, and is reached through
 * HistoryScreenComponents.historyTitle.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.m2_2

fun HistoryScreenTitle(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // Shares every argument with PinScreenTitle except the string, so a change made to one
        // title's arguments does not reach the other.
        m2_2.c(
            "Riwayat Transaksi KasDemo",
            null,
            r1.f0_2.d(0xFF393939),
            v2.r_2.d(16),
            null,
            n2.j_2.m.a(),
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
            3462,
            64,
            65490
        )
    }
}
