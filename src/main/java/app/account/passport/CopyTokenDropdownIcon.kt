package app.account.passport

import w0.y0_2
import x0.a_2
import y0.b_2

/**
 * composer.t() runs only when (changed and 0xb) is 2, as for changed 2 or 6.
 */
fun CopyTokenDropdownIcon(composer: a1.i_2, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0xb) xor 2) == 0 && composer.t()) {
        composer.A()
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
