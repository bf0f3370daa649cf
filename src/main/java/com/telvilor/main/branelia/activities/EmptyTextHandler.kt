/*
 * Accepts any String and ignores it, giving a no-op callback.
 */
package com.telvilor.main.branelia.activities

internal object EmptyTextHandler : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // intentionally empty
    }
}
