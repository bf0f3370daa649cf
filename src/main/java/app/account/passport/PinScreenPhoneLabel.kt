/*
 * Passes the text "No.Handphone" to m2_2.c unless the call is skipped.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import w0.m2_2

fun PinScreenPhoneLabel(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        // Unlike PinScreenTitle, the third, fourth and sixth arguments here are 0L, 0L and null,
        // and the trailing integers are 6, 64 and 65534 instead of 3462, 64 and 65490.
        m2_2.c(
            "No.Handphone",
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
            6,
            64,
            65534
        )
    }
}
