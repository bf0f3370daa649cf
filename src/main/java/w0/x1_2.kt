package w0

import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composer
import h1.compose

/** Snackbars (Compose material's `SnackbarKt`). */
object x1_2 {
    /** The snackbar showing [data]; the other arguments take their defaults. */
    @JvmStatic
    fun d(
        data: SnackbarData, modifier: Any?, actionOnNewLine: Boolean, shape: Any?, backgroundColor: Any?,
        contentColor: Any?, actionColor: Any?, elevation: Any?, composer: Composer, changed: Int, default: Int
    ) = compose(composer) { Snackbar(data) }
}
