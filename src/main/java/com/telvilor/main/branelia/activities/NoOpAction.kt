/*
 * Shared no-argument callback; invoking it has no effect.
 */
package com.telvilor.main.branelia.activities

object NoOpAction: Function0<Unit> {
    override fun invoke() {
        // do nothing
    }
}
