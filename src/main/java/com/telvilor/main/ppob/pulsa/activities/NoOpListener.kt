/*
 * Zero-argument listener whose invoke returns immediately without any side effect.
 */
package com.telvilor.main.ppob.pulsa.activities

internal object NoOpListener : Function0<Unit> {
    override fun invoke() {}
}
