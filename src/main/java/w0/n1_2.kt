/*
 * Adapts a call that passes every Scaffold parameter, most of them untyped, into Compose
 * material's Scaffold. The modifier, top bar, bottom bar, snackbar host and content are turned
 * into composable lambdas. All other parameters are ignored, so Scaffold uses its own defaults for
 * them.
 */
package w0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import h1.compose
import h1.content0
import h1.content1
import m1.unwrap

/** Scaffolds (Compose material's `ScaffoldKt`). */
object n1_2 {
    /**
     * A scaffold with a top bar, a bottom bar, a snackbar host and [content]; null slots are left
     * empty and the other arguments take their defaults.
     */
    @JvmStatic
    fun a(
        modifier: Any?, scaffoldState: Any?, topBar: Any?, bottomBar: Any?, snackbarHost: Any?,
        floatingActionButton: Any?, floatingActionButtonPosition: Int, isFloatingActionButtonDocked: Boolean,
        drawerContent: Any?, drawerGesturesEnabled: Boolean, drawerShape: Any?, drawerElevation: Any?,
        drawerBackgroundColor: Any?, drawerContentColor: Any?, drawerScrimColor: Any?, backgroundColor: Any?,
        contentColor: Any?, content: Any, composer: Composer, changed: Int, changed1: Int, default: Int
    ) {
        val realModifier = (modifier as? androidx.compose.ui.Modifier).unwrap()
        // A null slot becomes an empty lambda, so Scaffold lays out nothing in that place.
        val top: @Composable () -> Unit = topBar?.let { content0(it) } ?: {}
        val bottom: @Composable () -> Unit = bottomBar?.let { content0(it) } ?: {}
        // Stays null when no host is passed, so the branch below can leave Scaffold its own
        // default snackbar host.
        val host: (@Composable (SnackbarHostState) -> Unit)? = snackbarHost?.let { content1<SnackbarHostState>(it) }
        val body = content1<PaddingValues>(content)
        compose(composer) {
            if (host == null) Scaffold(realModifier, topBar = top, bottomBar = bottom, content = body)
            else Scaffold(realModifier, topBar = top, bottomBar = bottom, snackbarHost = host, content = body)
        }
    }
}
