/*
 * A zero-argument callback whose invoke returns without doing anything.
 */
package com.telvilor.main.branelia.activities

object DoNothing : Function0<Unit> {
    override operator fun invoke() {
        doNothing()
    }

    fun doNothing() {
    }
}
