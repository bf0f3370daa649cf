/*
 * Passes a title string to m2_2.c unless the call is skipped, and PinScreenComponents.pinTitle is
 * its caller.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.m2_2

/**
 * Changed 0 draws because 0 and 0xb is 0, not 2, and since && short-circuits, composer.skipping is
 * read only when the masked value is 2.
 */
fun PinScreenTitle(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        m2_2.c(
            "Lupa PIN KasDemo",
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
