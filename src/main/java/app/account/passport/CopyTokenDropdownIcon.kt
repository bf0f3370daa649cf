package app.account.passport

import androidx.compose.runtime.Composer
import w0.y0_2
import x0.a_2
import y0.b_2

/**
 * composer.skipping runs only when (changed and 0xb) is 2, as for changed 2 or 6.
 */
fun CopyTokenDropdownIcon(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        y0_2.b(
            b_2.a(a_2.a.a()),
            "Drop-Down Arrow",
            null,
            0L,
            composer,
            48,
            12
        )
    }
}
