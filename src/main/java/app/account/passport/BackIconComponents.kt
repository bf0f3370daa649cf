/*
 * Stores one lambda, cast to a Composer-and-mask function, that calls BackIconLambda.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2

/**
 * Komponen UI untuk ikon panah kembali (back)
 */
@Suppress("UNCHECKED_CAST")
object BackIconComponents {

    /**
     * Its key, -985530432, differs from every other stored lambda's key in these files.
     */
    val backIcon: (Composer, Int) -> Unit = c_2.c(
        -985530432,
        false,
        { composer: Composer, changed: Int -> BackIconLambda(composer, changed) }
    ) as (Composer, Int) -> Unit
}
