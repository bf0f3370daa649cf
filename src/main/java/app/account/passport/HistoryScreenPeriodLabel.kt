/*
 * Passes the text "Pilih periode transaksi" to m2_2.c unless the call is skipped, and
 * HistoryScreenComponents.periodLabel is its caller.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.m2_2

fun HistoryScreenPeriodLabel(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // Matches the call in HistoryScreenTitle except that 14, not 16, goes to v2.r_2.d, while
        // the trailing 3462, 64 and 65490 are the same.
        m2_2.c(
            "Pilih periode transaksi",
            null,
            r1.f0_2.d(0xFF393939),
            v2.r_2.d(14),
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
