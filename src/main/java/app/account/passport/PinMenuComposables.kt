package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2
import n2.j_2
import r1.f0_2
import v2.r_2
import w0.m2_2
import w0.y0_2
import x0.a_2

/**
 * Cached composable lambdas for the top bar of the activation screen.
 */
object PinMenuComposables {

    // Top bar title text
    val pinTitle: (Composer, Int) -> Unit = c_2.c(
        -985532630,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                // Here changed and 0xb must be exactly 2 and composer.skipping true. Otherwise the
                // title below is drawn.
                composer.skipToGroupEnd()
            } else {
                m2_2.c(
                    "Aktivasi ContosoPay", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null,
                    null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490
                )
            }
        }
    ) as (Composer, Int) -> Unit

    // Back navigation icon
    val backButton: (Composer, Int) -> Unit = c_2.c(
        -985532035,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                // Same gate. Changed 6 also passes, since 6 and 11 is 2.
                composer.skipToGroupEnd()
            } else {
                y0_2.b(y0.a_2.a(a_2.a_3.a), "back", null, 0L, composer, 48, 12)
            }
        }
    ) as (Composer, Int) -> Unit

    // Empty content
    val emptyContent: (Composer, Int) -> Unit = c_2.c(
        -985531644,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                // There is no else branch, so nothing is drawn whatever the flags are.
                composer.skipToGroupEnd()
            }
        }
    ) as (Composer, Int) -> Unit
}
