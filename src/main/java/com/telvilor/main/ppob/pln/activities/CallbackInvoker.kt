/*
 * Function object whose invoke runs the stored callback each call.
 */
package com.telvilor.main.ppob.pln.activities

/** Invokes the wrapped callback. */
internal class CallbackInvoker(
    private val callback: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
