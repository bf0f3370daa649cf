package app.account.passport

import h1.c_2

/**
 * Komponen UI untuk ikon panah kembali (back)
 */
@Suppress("UNCHECKED_CAST")
object BackIconComponents {

    /**
     * The cast checks arity only. Parameter types fail at invocation.
     */
    val backIcon: (a1.i_2, Int) -> Unit = c_2.c(
        -985530432,
        false,
        { composer: a1.i_2, changed: Int -> BackIconLambda(composer, changed) }
    ) as (a1.i_2, Int) -> Unit
}
