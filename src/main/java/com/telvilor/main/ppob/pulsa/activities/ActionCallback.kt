/*
 * Wraps a no-argument lambda so that invoking this object simply runs it.
 */
package com.telvilor.main.ppob.pulsa.activities

internal class ActionCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
