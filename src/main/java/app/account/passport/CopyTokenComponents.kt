package app.account.passport

import h1.c_2

/**
 * Casts check only the function arity. Wrong lambda parameter types fail later, when the lambda is
 * called.
 */
@Suppress("UNCHECKED_CAST")
object CopyTokenComponents {
    val backIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985531359,
        false,
        { composer: a1.i_2, changed: Int -> CopyTokenBackIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit
    val dropdownIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985541062,
        false,
        { composer: a1.i_2, changed: Int -> CopyTokenDropdownIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit
    /**
     * scope is accepted but not forwarded.
     */
    val copyButton: (q0.k0_2, a1.i_2, Int) -> Unit = c_2.c(
        -985535192,
        false,
        { scope: q0.k0_2, composer: a1.i_2, changed: Int -> app.account.passport.CopyTokenButton(composer, changed) }
    ) as (q0.k0_2, a1.i_2, Int) -> Unit
}
