package i1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import h1.composeValue

/** Live data observed as compose state (Compose's `LiveDataAdapterKt`). */
object a_2 {
    /** The state following [liveData]'s value, null until it has one. */
    @JvmStatic
    fun <T> a(liveData: LiveData<T>, composer: Composer, changed: Int): State<T?> =
        composeValue(composer) { observe(liveData, liveData.value) }

    /** The state following [liveData]'s value, [initial] until it has one. */
    @JvmStatic
    fun <T> b(liveData: LiveData<T>, initial: T, composer: Composer, changed: Int): State<T> =
        composeValue(composer) { observe(liveData, initial) }

    @Composable
    @Suppress("UNCHECKED_CAST")
    private fun <R, T : R> observe(liveData: LiveData<T>, initial: R): State<R> {
        val owner = LocalLifecycleOwner.current
        val state = remember { mutableStateOf(if (liveData.isInitialized) liveData.value as R else initial) }
        DisposableEffect(liveData, owner) {
            val observer = Observer<T> { state.value = it }
            liveData.observe(owner, observer)
            onDispose { liveData.removeObserver(observer) }
        }
        return state
    }
}
