/*
 * Holds four composable lambdas for the PIN screen, each wrapped by c_2.c under a distinct key and
 * cast back to its lambda type. pinBody passes its SnackbarHostState and the pinTopBar lambda on
 * to v1_2.b, so pinTopBar is what that call receives for each SnackbarData. The title and back
 * button skip their work when the change flags and the composer both allow it.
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

object PinScreens {
    private val pinTitleFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            // Mask 11 is binary 1011 and leaves bit 2 out. A changed value of 2 or 6 can therefore
            // both skip, while any value with bit 0 or bit 3 set always recomposes.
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
     * No two c_2.c calls in these screen objects share a key value.
     */
    val pinTitle = c_2.c(-985530960, false, pinTitleFun) as (Composer, Int) -> Unit

    private val pinBackButtonFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            y0_2.b(
                y0.a_2.a(a_2.a_3.a), "back", null, 0L,
                composer, 48, 12,
            )
        }
    }
    val pinBackButton = c_2.c(-985530446, false, pinBackButtonFun) as (Composer, Int) -> Unit

    private val pinTopBarFun: (SnackbarData, Composer, Int) -> Unit = { it, composer, changed ->
        x1_2.d(it, null, false, null, 0L, 0L, 0L, 0.0f, composer, 8, 254)
    }
    val pinTopBar = c_2.c(-985535751, false, pinTopBarFun) as (SnackbarData, Composer, Int) -> Unit

    private val pinBodyFun: (SnackbarHostState, Composer, Int) -> Unit = { it, composer, changed ->
        var localChanged = changed
        // Record whether the argument changed when the caller did not say
        if ((changed and 14) == 0) {
            // Mask 14 is binary 1110; with bits 1 to 3 all clear, changed(it) picks 4 or 2 to fill them
            // in.
            localChanged = localChanged or if (composer.changed(it)) 4 else 2
        }
        if ((localChanged and 91) == 18 && composer.skipping) {
            // Mask 91 covers bits 0, 1, 3, 4 and 6. With it unchanged (2) and a second-slot value
            // of 16, the result is 18 and the body can skip. A changed argument (4) gives 16, and
            // v1_2.b runs.
            composer.skipToGroupEnd()
        } else {
            // The second argument stays null, and the final 2 is passed unchanged on every call.
            v1_2.b(it, null, pinTopBar, composer, localChanged and 14, 2)
        }
    }
    val pinBody = c_2.c(-985535800, false, pinBodyFun) as (SnackbarHostState, Composer, Int) -> Unit
}
