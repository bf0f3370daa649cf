/*
 * Stores three lambdas, each cast to a function type, that forward to CopyTokenBackIcon,
 * CopyTokenDropdownIcon and CopyTokenButton.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2

@Suppress("UNCHECKED_CAST")
object CopyTokenComponents {
    val backIcon: (Composer, Int) -> Unit = c_2.c(
        -985531359,
        false,
        { composer: Composer, changed: Int -> CopyTokenBackIcon(composer, changed) }
    ) as (Composer, Int) -> Unit
    val dropdownIcon: (Composer, Int) -> Unit = c_2.c(
        -985541062,
        false,
        { composer: Composer, changed: Int -> CopyTokenDropdownIcon(composer, changed) }
    ) as (Composer, Int) -> Unit
    /**
     * Unlike the other two, this type has a leading q0.k0_2 parameter, so callers must supply
     * three arguments.
     */
    val copyButton: (q0.k0_2, Composer, Int) -> Unit = c_2.c(
        -985535192,
        false,
        { scope: q0.k0_2, composer: Composer, changed: Int -> app.account.passport.CopyTokenButton(composer, changed) }
    ) as (q0.k0_2, Composer, Int) -> Unit
}
