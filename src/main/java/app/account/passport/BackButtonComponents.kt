/*
 * Keeps one stored lambda that hands its Composer and mask to BackButtonIcon.
 */
package app.account.passport

import androidx.compose.runtime.Composer
import h1.c_2

/**
 * Silences the unchecked-cast warning from backIcon's cast.
 */
@Suppress("UNCHECKED_CAST")
object BackButtonComponents {

    val backIcon: (Composer, Int) -> Unit = c_2.c(
        -985530841,
        false,
        { composer: Composer, changed: Int -> BackButtonIcon(composer, changed) }
    ) as (Composer, Int) -> Unit
}
