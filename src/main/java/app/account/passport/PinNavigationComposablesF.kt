package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2
import n2.j_2
import r1.f0_2
import v2.r_2
import w0.m2_2
import androidx.compose.material.SnackbarData
import w0.v1_2
import androidx.compose.material.SnackbarHostState
import w0.x1_2
import w0.y0_2
import x0.a_2

/**
 * Cached composable lambdas for the PIN screen's top bar and message host.
 */
object PinNavigationComposablesF {

    // Top bar title text
    val pinTitle: (Composer, Int) -> Unit = c_2.c(
        -985531312,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                m2_2.c(
                    "Atur Pin", null, f0_2.d(4281940281L), r_2.d(16), null, j_2.m.a(), null, 0L, null, null, 0L,
                    0, false, 0, null, null, composer, 3462, 64, 65490
                )
            }
        }
    ) as (Composer, Int) -> Unit

    // Back navigation icon
    val backButton: (Composer, Int) -> Unit = c_2.c(
        -985530467,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                y0_2.b(y0.a_2.a(a_2.a_3.a), "back", null, 0L, composer, 48, 12)
            }
        }
    ) as (Composer, Int) -> Unit

    // Renders a single message entry with default styling
    val navigationBar: (SnackbarData, Composer, Int) -> Unit = c_2.c(
        -985535781,
        false,
        { it: SnackbarData, composer: Composer, _: Int ->
            x1_2.d(it, null, false, null, 0L, 0L, 0L, 0.0f, composer, 8, 254)
        }
    ) as (SnackbarData, Composer, Int) -> Unit

    // Host that renders entries of the given state through navigationBar
    val bottomBar: (SnackbarHostState, Composer, Int) -> Unit = c_2.c(
        -985535958,
        false,
        { it: SnackbarHostState, composer: Composer, changed: Int ->
            var intResult = changed

            // If changed has no bits under 14, they are set from composer.changed(it): 4 when it returns
            // true, otherwise 2.
            if ((intResult and 14) == 0) {
                intResult = intResult or if (composer.changed(it)) 4 else 2
            }
            // Passes only if the bits under 91 are exactly 18 and composer.skipping is true. Changed 0
            // with composer.changed(it) false gives 2, so the host is drawn.
            if ((intResult and 91) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Only the three bits under 14 are forwarded to v1_2.b.
                v1_2.b(it, null, navigationBar, composer, intResult and 14, 2)
            }
        }
    ) as (SnackbarHostState, Composer, Int) -> Unit
}
