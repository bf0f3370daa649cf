package q0

import a1.i_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import compat.ComposeInternals

/** Box layout helpers (Compose's `BoxKt`). */
object e_2 {
    /** The remembered measure policy of a Box. */
    @JvmStatic
    fun i(alignment: Alignment, propagateMinConstraints: Boolean, composer: i_2, changed: Int): MeasurePolicy =
        ComposeInternals.boxMeasurePolicy(alignment, propagateMinConstraints, composer.composer, changed)
}
