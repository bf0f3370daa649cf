/*
 * Zero-argument callback that does nothing when invoked, filling a required Function0 slot.
 */
package com.telvilor.main.ppob.pulsa.activities

internal object NoOpCallback : Function0<Unit> {
    override fun invoke() {}
}
