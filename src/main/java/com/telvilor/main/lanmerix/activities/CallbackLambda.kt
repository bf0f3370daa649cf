/*
 * Wraps a no-argument callback as a zero-arity Lambda whose invoke simply runs it.
 */
package com.telvilor.main.lanmerix.activities

import kotlin.jvm.internal.Lambda

internal class CallbackLambda(private val callback: () -> Unit) : Lambda<Unit>(0),
    (() -> Unit) {
    override fun invoke() {
        callback.invoke()
    }
}
