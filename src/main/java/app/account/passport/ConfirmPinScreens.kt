/*
 * Holds four composable lambdas for the confirm-PIN screen. Each one is a private function value
 * that c_2.c wraps with its own integer key and that is then cast back to its function type. The
 * title and back-button lambdas take only the composer and the change flags. The SnackbarData
 * lambda forwards its argument to x1_2.d, and the body lambda gives v1_2.b the SnackbarHostState
 * together with confirmPinTopBar. Apart from names and keys, the code matches PinScreens line for
 * line.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2
import w0.m2_2
import androidx.compose.material.SnackbarData
import w0.v1_2
import androidx.compose.material.SnackbarHostState
import w0.x1_2
import w0.y0_2
import x0.a_2

object ConfirmPinScreens {
    private val confirmPinTitleFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            // With changed = 2, the test 2 and 11 gives 2, so the body is skipped only if the
            // composer also reports skipping. With changed = 3, the test gives 3 and the body
            // always runs.
            composer.skipToGroupEnd()
        } else {
            m2_2.c(
                "Atur Pin", null, r1.f0_2.d(4281940281L), v2.r_2.d(16), null,
                n2.j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3462, 64, 65490,
            )
        }
    }
    /**
     * The as cast throws ClassCastException while the object initializes if c_2.c returns
     * something that is not this function type.
     */
    val confirmPinTitle = c_2.c(-985531074, false, confirmPinTitleFun) as (Composer, Int) -> Unit

    private val confirmPinBackButtonFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            y0_2.b(
                y0.a_2.a(a_2.a_3.a), "back", null, 0L,
                composer, 48, 12,
            )
        }
    }
    val confirmPinBackButton = c_2.c(-985530613, false, confirmPinBackButtonFun) as (Composer, Int) -> Unit

    private val confirmPinTopBarFun: (SnackbarData, Composer, Int) -> Unit = { it, composer, changed ->
        x1_2.d(it, null, false, null, 0L, 0L, 0L, 0.0f, composer, 8, 254)
    }
    val confirmPinTopBar = c_2.c(-985535968, false, confirmPinTopBarFun) as (SnackbarData, Composer, Int) -> Unit

    private val confirmPinBodyFun: (SnackbarHostState, Composer, Int) -> Unit = { it, composer, changed ->
        var localChanged = changed
        // Record whether the argument changed when the caller did not say
        if ((changed and 14) == 0) {
            // With bits 1 to 3 of changed all clear (mask 14), changed(it) chooses 4 or 2 to fill them.
            localChanged = localChanged or if (composer.changed(it)) 4 else 2
        }
        if ((localChanged and 91) == 18 && composer.skipping) {
            // Example: changed 16 with it unchanged gives 16 or 2 = 18, and 18 and 91 is 18, so
            // the call is skipped while the composer is skipping. If it changed, 20 and 91 is 16,
            // and the body runs.
            composer.skipToGroupEnd()
        } else {
            // Only bits 1 to 3, the flags for it, are forwarded, so a localChanged of 20 passes 4.
            v1_2.b(it, null, confirmPinTopBar, composer, localChanged and 14, 2)
        }
    }
    val confirmPinBody = c_2.c(-985535881, false, confirmPinBodyFun) as (SnackbarHostState, Composer, Int) -> Unit
}
