/*
 * Adapts any no-argument lambda into a named function object that simply runs it.
 */
package com.telvilor.main.lanmerix.activities

internal class InvokeCallbackAction2(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        invokeCallback()
    }

    fun invokeCallback() {
        callback()
    }
}
