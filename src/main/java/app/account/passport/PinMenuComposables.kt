package app.account.passport

import a1.i_2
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
    val pinTitle: (i_2, Int) -> Unit = c_2.c(
        -985532630,
        false,
        { composer: i_2, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.t()) {
                // Here changed and 0xb must be exactly 2 and composer.t() true. Otherwise the
                // title below is drawn.
                composer.A()
            } else {
                m2_2.c(
                    "Aktivasi ContosoPay", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null,
                    null, 0L, 0, false, 0, null, null, composer, 3462, 64, 65490
                )
            }
        }
    ) as (i_2, Int) -> Unit

    // Back navigation icon
    val backButton: (i_2, Int) -> Unit = c_2.c(
        -985532035,
        false,
        { composer: i_2, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.t()) {
                // Same gate. Changed 6 also passes, since 6 and 11 is 2.
                composer.A()
            } else {
                y0_2.b(y0.a_2.a(a_2.a_3.a), "back", null, 0L, composer, 48, 12)
            }
        }
    ) as (i_2, Int) -> Unit

    // Empty content
    val emptyContent: (i_2, Int) -> Unit = c_2.c(
        -985531644,
        false,
        { composer: i_2, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.t()) {
                // There is no else branch, so nothing is drawn whatever the flags are.
                composer.A()
            }
        }
    ) as (i_2, Int) -> Unit
}
