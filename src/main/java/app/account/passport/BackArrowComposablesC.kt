package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2
import w0.c1_2
import w0.y0_2
import x0.a_2

/**
 * Cached composable lambda for a themed back arrow icon.
 */
object BackArrowComposablesC {

    // Back arrow icon tinted from the current theme
    val backArrow: (Composer, Int) -> Unit = c_2.c(
        -985536945,
        false,
        { composer: Composer, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                // Taken only when changed and 0xb equals 2 and composer.skipping is true. Any other
                // value draws the icon.
                composer.skipToGroupEnd()
            } else {
                y0_2.b(y0.a_2.a(a_2.a_3.a), "back arrow", null, c1_2.a.a(composer, 8).n(), composer, 48, 4)
            }
        }
    ) as (Composer, Int) -> Unit

}
