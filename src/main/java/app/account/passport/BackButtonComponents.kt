package app.account.passport

import h1.c_2

@Suppress("UNCHECKED_CAST")
object BackButtonComponents {

    /**
     * The first integer is distinct from every other such property in this package.
     */
    val backIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985530841,
        false,
        { composer: a1.i_2, changed: Int -> BackButtonIcon(composer, changed) }
    ) as (a1.i_2, Int) -> Unit
}
