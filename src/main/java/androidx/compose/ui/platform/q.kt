package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal

/** The Android composition locals the explicit-composer code reads. */
object q {
    /** The context of the composition. */
    @JvmStatic
    fun g(): ProvidableCompositionLocal<Context> = LocalContext
}
