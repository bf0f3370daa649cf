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
 * Cached composable lambdas for the top bar of the PIN setup screen.
 */
object PinSettingsComposables {

    // Top bar title text
    val pinTitle: (Composer, Int) -> Unit = c_2.c(
        -985533245,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                // Reached only when changed masked with 0xb is exactly 2 and composer.skipping is true.
                // For example, changed 2 gives 2 xor 2 = 0, while changed 3 gives 1.
                composer.skipToGroupEnd()
            } else {
                // Any other flag value draws the title text here.
                m2_2.c(
                    "Atur Pin", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null, null, 0L,
                    0, false, 0, null, null, composer, 3462, 64, 65490
                )
            }
        }
    ) as (Composer, Int) -> Unit

    // Back navigation icon
    val backButton: (Composer, Int) -> Unit = c_2.c(
        -985532058,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                y0_2.b(y0.a_2.a(a_2.a_3.a), "back", null, 0L, composer, 48, 12)
            }
        }
    ) as (Composer, Int) -> Unit
}
