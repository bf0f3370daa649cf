package app.util2

import androidx.lifecycle.LiveData

/**
 * Wraps this LiveData so that each observer receives each forwarded value at most once.
 */
fun <T> LiveData<T>.asSingleEvent(): LiveData<T> {
    val result = SingleEventLiveData<T>()

    result.addSource(this) { value ->
        result.value = value
    }

    return result
}
