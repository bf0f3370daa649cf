package q0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compat.ComposeInternals

/** Column layout helpers (Compose's `ColumnKt`). */
object k_2 {
    /** The remembered measure policy of a Column. */
    @JvmStatic
    fun a(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.columnMeasurePolicy(arrangement.unwrap(), alignment, composer, changed)
}
