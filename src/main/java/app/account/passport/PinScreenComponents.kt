package app.account.passport

import h1.c_2

/**
 * Komponen UI untuk mendukung PIN Screen
 */
@Suppress("UNCHECKED_CAST")
object PinScreenComponents {

    /**
     * Each cast checks only arity. A type mismatch in a lambda fails when it is invoked.
     */
    val pinTitle: (a1.i_2, Int) -> Unit = c_2.c(
        -985531041,
        false,
        { composer: a1.i_2, changed: Int -> PinScreenTitle(composer, changed) }
    ) as (a1.i_2, Int) -> Unit

    /**
     * Ícono back (<)
     */
    val backIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985531214,
        false,
        { composer: a1.i_2, changed: Int -> PinScreenBackIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit

    /**
     * The first integer differs from every sibling's.
     */
    val phoneLabel: (a1.i_2, Int) -> Unit = c_2.c(
        -985535483,
        false,
        { composer: a1.i_2, changed: Int -> PinScreenPhoneLabel(composer, changed) }
    ) as (a1.i_2, Int) -> Unit
}
