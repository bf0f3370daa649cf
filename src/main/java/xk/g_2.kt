package xk

import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import h1.compose
import h1.content0
import m1.unwrap

/**
 * Swipe-to-refresh (Accompanist's `SwipeRefreshKt`), drawn with Compose material's pull-refresh:
 * b = `rememberSwipeRefreshState(isRefreshing)`, a = `SwipeRefresh(state, onRefresh, ...)`.
 */
object g_2 {
    /** Whether a refresh is running, as the swipe-refresh state holds it. */
    class SwipeRefreshState(@JvmField val isRefreshing: Boolean)

    @JvmStatic
    fun b(isRefreshing: Boolean, composer: Composer, changed: Int): SwipeRefreshState = SwipeRefreshState(isRefreshing)

    /**
     * [content] with a pull-down gesture that calls [onRefresh], and the refresh indicator at the
     * top while [state] is refreshing. The indicator's look, trigger distance and padding take
     * the library's defaults.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @JvmStatic
    fun a(
        state: SwipeRefreshState, onRefresh: () -> Unit, modifier: Any?, swipeEnabled: Boolean, refreshTriggerDistance: Float,
        indicatorAlignment: Any?, indicatorPadding: Any?, indicator: Any?, clipIndicatorToPadding: Boolean, content: Any,
        composer: Composer, changed: Int, default: Int
    ) {
        val body = content0(content)
        // Bit 3 of default: swipeEnabled takes its default, true.
        val enabled = if ((default and 8) != 0) true else swipeEnabled
        compose(composer) {
            val pullState = rememberPullRefreshState(state.isRefreshing, onRefresh)
            Box((modifier as? Modifier).unwrap().pullRefresh(pullState, enabled)) {
                body()
                PullRefreshIndicator(state.isRefreshing, pullState, Modifier.align(Alignment.TopCenter))
            }
        }
    }
}
