/*
 * Holds the same pair of lambdas as PaymentVerificationScreen, under different keys. Here the
 * title passed to m2_2.c is "Detail Transaksi". Both lambdas use the same skip rule on the change
 * mask.
 */
package app.ui.payment

import androidx.compose.runtime.Composer
import h1.c_2
import n2.j_2
import r1.f0_2
import v2.r_2
import w0.m2_2
import w0.y0_2

object TransactionDetailScreen {

    /**
     * The key -985531559 is distinct from the three other keys passed to c_2.c in these screens.
     */
    val detailContent: (Composer, Int) -> Unit = c_2.c(
        -985531559,
        false
    ) { composer: Composer, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Same fixed arguments and trailing integers as the verification title; only the text
            // differs.
            m2_2.c(
                "Detail Transaksi", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null, null, 0L,
                0, false, 0, null, null, composer, 3462, 64, 65490
            )
        }
    } as (Composer, Int) -> Unit

    /**
     * Built from the same body as PaymentVerificationScreen.backButtonContent but under key
     * -985531730. The two are separate instances, each created when its object is initialised.
     */
    val backButtonContent: (Composer, Int) -> Unit = c_2.c(
        -985531730,
        false
    ) { composer: Composer, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 11 xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            y0_2.b(y0.a_2.a(x0.a_2.a_3.a), "back", null, 0L, composer, 48, 12)
        }
    } as (Composer, Int) -> Unit
}
