package w0

import a1.i_2
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarData
import h1.compose

/** Snackbars (Compose material's `SnackbarKt`). */
object x1_2 {
    /** The snackbar showing [data]; the other arguments take their defaults. */
    @JvmStatic
    fun d(
        data: SnackbarData, modifier: Any?, actionOnNewLine: Boolean, shape: Any?, backgroundColor: Any?,
        contentColor: Any?, actionColor: Any?, elevation: Any?, composer: i_2, changed: Int, default: Int
    ) = compose(composer) { Snackbar(data) }
}
