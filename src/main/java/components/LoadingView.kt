package components

import androidx.compose.runtime.Composable
import loading.LoadingOverlay

/** The full-screen loading overlay, shown while loading is true. */
@Composable
fun LoadingView(loading: Boolean) {
    LoadingOverlay(isLoading = loading)
}
