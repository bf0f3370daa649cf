package app.koin

import android.content.ComponentCallbacks

/**
 * Uses the container of a component that provides its own, otherwise the global one.
 */
fun ComponentCallbacks.getScope(): ot.a_2 = when (this) {
    is pt.a_2 -> g()
    else -> qt.a_2.b()
}
