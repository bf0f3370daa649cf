package app.koin

import android.content.ComponentCallbacks

/**
 * Uses the container of a component that provides its own, otherwise the global one.
 */
fun ComponentCallbacks.getScope(): org.koin.core.Koin = when (this) {
    is org.koin.core.component.KoinComponent -> getKoin()
    else -> org.koin.core.context.GlobalContext.get()
}
