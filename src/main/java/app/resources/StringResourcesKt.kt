/*
 * Looks up string resources inside composition through the current context.
 */
package app.resources

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * Read-only composable that emits no UI; getString throws Resources.NotFoundException for an
 * unknown id.
 */
@Composable
@ReadOnlyComposable
fun stringResource(@StringRes id: Int): String {
    val resources = getResources()
    return resources.getString(id)
}

// Reads the configuration as well, so callers depend on it.
@Composable
@ReadOnlyComposable
private fun getResources(): Resources {
    LocalConfiguration.current
    return LocalContext.current.resources
}
