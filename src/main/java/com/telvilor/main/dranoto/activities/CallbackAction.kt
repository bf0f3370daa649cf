/*
 * Adapts a stored no-argument callback to Function0, so invoking it runs that callback.
 */
package com.telvilor.main.dranoto.activities

internal class CallbackAction(
    private val callback: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        runCallback()
    }

    fun runCallback() {
        callback.invoke()
    }
}
