/*
 * Stores three lambdas, each cast to a Composer-and-mask function, that forward to PinScreenTitle,
 * PinScreenBackIcon and PinScreenPhoneLabel. Each is built by c_2.c from its own integer key and
 * false.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2

/**
 * Komponen UI untuk mendukung PIN Screen
 */
@Suppress("UNCHECKED_CAST")
object PinScreenComponents {

    val pinTitle: (Composer, Int) -> Unit = c_2.c(
        -985531041,
        false,
        { composer: Composer, changed: Int -> PinScreenTitle(composer, changed) }
    ) as (Composer, Int) -> Unit

    /**
     * Ícono back (<)
     */
    val backIcon: (Composer, Int) -> Unit = c_2.c(
        -985531214,
        false,
        { composer: Composer, changed: Int -> PinScreenBackIcon(composer, changed) }
    ) as (Composer, Int) -> Unit

    /**
     * Its target passes 0L and null where PinScreenTitle passes values.
     */
    val phoneLabel: (Composer, Int) -> Unit = c_2.c(
        -985535483,
        false,
        { composer: Composer, changed: Int -> PinScreenPhoneLabel(composer, changed) }
    ) as (Composer, Int) -> Unit
}
