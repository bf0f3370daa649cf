package components

import androidx.compose.runtime.Composable
import loading.LoadingOverlay

/** The full-screen loading overlay, shown while loading is true. */
@Composable
fun LoadingView(loading: Boolean) {
    LoadingOverlay(isLoading = loading)
}

/** The full-screen loading overlay under the name the pulsa confirmation calls it by; shown while visible is true. */
@Composable
fun LoadingFullGreyScreen(visible: Boolean) {
    LoadingOverlay(isLoading = visible)
}
