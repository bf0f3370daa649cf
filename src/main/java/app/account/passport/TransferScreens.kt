/*
 * Provides four composable lambdas for the transfer screen: a title, a back button, a label
 * showing "0" and a phone-number hint. Each is a private function value wrapped by c_2.c under its
 * own key and cast back to (Composer, Int) -> Unit. Apart from the back button, each one calls
 * m2_2.c with a literal text and varies only the arguments after it. All four use the same skip
 * test on the change flags before doing any work.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2
import w0.m2_2
import w0.y0_2
import x0.a_2

object TransferScreens {
    // Skips when the composer reports no changes; otherwise draws the title text
    private val transferTitleFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            m2_2.c(
                "Transfer Saldo SampleWallet", null, r1.f0_2.d(4281940281L), v2.r_2.d(16), null,
                n2.j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3462, 64, 65490,
            )
        }
    }
    /**
     * If c_2.c returns another type, the as cast fails while the object initializes.
     */
    val transferTitle = c_2.c(-985530500, false, transferTitleFun) as (Composer, Int) -> Unit

    private val transferBackButtonFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            y0_2.b(
                y0.a_2.a(a_2.a_3.a), "back", null, 0L,
                composer, 48, 12,
            )
        }
    }
    val transferBackButton = c_2.c(-985538215, false, transferBackButtonFun) as (Composer, Int) -> Unit

    private val transferZeroLabelFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Unlike the titles, the third argument comes from r1.d0_2.b.d() instead of a packed
            // long, and the fourth is built from 24.
            m2_2.c(
                "0", null, r1.d0_2.b.d(), v2.r_2.d(24), null,
                n2.j_2.m.a(), null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 3078, 64, 65490,
            )
        }
    }
    val transferZeroLabel = c_2.c(-985535364, false, transferZeroLabelFun) as (Composer, Int) -> Unit

    private val transferPhoneHintFun: (Composer, Int) -> Unit = { composer, changed ->
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The last integer, 65534, exceeds the titles' 65490 by 44, that is bits 2, 3 and 5.
            // These are the same positions that hold 0L, 0L and null here instead of values.
            m2_2.c(
                "Masukkan No. Handphone penerima", null, 0L, 0L, null,
                null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                composer, 6, 64, 65534,
            )
        }
    }
    /**
     * The key -985538655 differs from the keys of the other three lambdas in this object.
     */
    val transferPhoneHint = c_2.c(-985538655, false, transferPhoneHintFun) as (Composer, Int) -> Unit
}
