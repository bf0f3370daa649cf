/*
 * Unless the call is skipped, passes the R.drawable.ic_copy_token_green resource through b_2.c to
 * n0.l_2.a, then passes "Salin" to m2_2.c, in that order. CopyTokenComponents.copyButton calls it
 * with only composer and changed.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import com.telvilor.main.R
import app.resources.b_2
import w0.m2_2

/**
 * Uses mask 0x51, not 0xb, so changed 0x10 may skip, while 0x11 or 0x50 always draw.
 */
fun CopyTokenButton(composer: Composer, changed: Int) {
    // Lewati bila tidak ada perubahan dan komposer boleh melewati
    if (((changed and 0x51) xor 0x10) == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        n0.l_2.a(
            b_2.c(R.drawable.ic_copy_token_green, composer, 0),
            null,
            null,
            null,
            null,
            0.0f,
            null,
            composer,
            56,
            124
        )
        // Its second argument is built from m1.f_2.i, with 7f passed through v2.g_2.f.
        m2_2.c(
            "Salin",
            q0.c0_2.m(m1.f_2.i, v2.g_2.f(7f), 0.0f, 0.0f, 0.0f, 14, null),
            r1.f0_2.d(0xFF077E86),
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
            3510,
            64,
            65488
        )
    }
}
