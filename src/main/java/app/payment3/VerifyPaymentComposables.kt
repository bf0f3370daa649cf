/*
 * Builds two lambdas once, on first access of the object, each through c_2.c with its own key.
 * Both follow the same skip-or-call shape as the matching title and back lambdas in
 * ConfirmPaymentComposables and PaymentComposables. They differ only in the string "Verifikasi
 * Pembayaran" and the keys.
 */
package app.payment3

import androidx.compose.runtime.Composer
import h1.c_2
import n2.j_2
import r1.f0_2
import v2.r_2
import w0.m2_2
import w0.y0_2
import x0.a_2

object VerifyPaymentComposables {

    val verifyTitleContent: Function2<Composer, Int, Unit> = c_2.c(
        -985531153,
        false
    ) { composer: Composer, changed: Int ->
        // fast-path kompilasi: skip recomposition jika tidak berubah
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Keeps f0_2.d(0xFF393939L), r_2.d(16) and j_2.m.a() as in the other two title
            // lambdas, so a change to one must be repeated here by hand.
            m2_2.c(
                "Verifikasi Pembayaran",
                null,
                f0_2.d(0xFF393939L),
                r_2.d(16),
                null,
                j_2.m.a(),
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
    } as Function2<Composer, Int, Unit>

    val verifyBackButtonContent: Function2<Composer, Int, Unit> = c_2.c(
        -985530870,
        false
    ) { composer: Composer, changed: Int ->
        // fast-path
        if ((changed and 0xb xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // a_2 here is the imported x0.a_2, matching the fully qualified form in
            // PaymentComposables.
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
    } as Function2<Composer, Int, Unit>
}
