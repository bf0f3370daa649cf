/*
 * Wraps a stored no-argument callback, and invoking this object simply forwards to it.
 */
package com.telvilor.main.lanmerix.activities

private class InvokeCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() = invokeCallback()

    fun invokeCallback() = callback()
}
