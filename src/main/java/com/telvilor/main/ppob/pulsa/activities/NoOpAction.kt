/*
 * Zero-argument callback whose invoke does nothing, for slots needing a Function0.
 */
package com.telvilor.main.ppob.pulsa.activities

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {}
}
