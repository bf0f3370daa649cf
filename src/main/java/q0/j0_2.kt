package q0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compat.ComposeInternals
import m1.unwrap

/** Row layout helpers (Compose's `RowKt`). */
object j0_2 {
    /** The remembered measure policy of a Row. */
    @JvmStatic
    fun b(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.rowMeasurePolicy(arrangement.unwrap(), alignment.unwrap(), composer, changed)
}
