package home

import androidx.compose.runtime.Composer
import h1.c_2
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import w0.x1_2

/**
 * The home screen's composable lambdas built once: the snackbar and the snackbar host of its
 * scaffold. Properties initialize in declaration order.
 */
object HomeComposableSingletons {

    /** A snackbar with the material defaults. */
    val snackbar: (SnackbarData, Composer, Int) -> Unit =
        c_2.c(-985534960, false) { snackbarData: SnackbarData, composer: Composer, _: Int ->
            x1_2.d(snackbarData, null, false, null, 0L, 0L, 0L, 0.0f, composer, 8, 254)
        } as (SnackbarData, Composer, Int) -> Unit

    /** The scaffold's snackbar host showing [snackbar]. */
    val snackbarHost: (SnackbarHostState, Composer, Int) -> Unit =
        c_2.c(-985534885, false) { state: SnackbarHostState, composer: Composer, changed: Int ->
            w0.v1_2.b(state, null, snackbar, composer, changed and 0xe, 2)
        } as (SnackbarHostState, Composer, Int) -> Unit
}
