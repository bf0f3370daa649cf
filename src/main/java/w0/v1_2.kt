package w0

import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composer
import h1.compose
import h1.content1

/** Snackbar hosts (Compose material's `SnackbarHostKt`). */
object v1_2 {
    /** The host showing [hostState]'s snackbars with [snackbar]; the modifier takes its default. */
    @JvmStatic
    fun b(hostState: SnackbarHostState, modifier: Any?, snackbar: Any, composer: Composer, changed: Int, default: Int) {
        val content = content1<SnackbarData>(snackbar)
        compose(composer) { SnackbarHost(hostState, snackbar = content) }
    }
}
