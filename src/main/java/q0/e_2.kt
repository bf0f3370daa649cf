package q0

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compat.ComposeInternals

/** Box layout helpers (Compose's `BoxKt`). */
object e_2 {
    /** The remembered measure policy of a Box. */
    @JvmStatic
    fun i(alignment: Alignment, propagateMinConstraints: Boolean, composer: Composer, changed: Int): MeasurePolicy =
        ComposeInternals.boxMeasurePolicy(alignment, propagateMinConstraints, composer, changed)
}
