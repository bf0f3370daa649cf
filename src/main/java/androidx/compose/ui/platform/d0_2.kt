package androidx.compose.ui.platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/** The composition locals of the UI platform that the hand-expanded layouts read. */
object d0_2 {
    /** The screen density. */
    @JvmStatic
    fun e(): ProvidableCompositionLocal<Density> = LocalDensity

    /** The layout direction. */
    @JvmStatic
    fun i(): ProvidableCompositionLocal<LayoutDirection> = LocalLayoutDirection
}
