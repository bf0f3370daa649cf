/*
 * Wraps a lambda as a Function0 and forwards each invoke call to it.
 */
package com.telvilor.main.ppob.pulsa.activities

internal class InvokeAction(
    private val action: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        action()
    }
}
