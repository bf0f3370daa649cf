/*
 * Callback that accepts a string and does nothing with it.
 */
package com.telvilor.main.branelia.activities

object EmptyStringHandler: Function1<String, Unit> {
    override fun invoke(p1: String) {

    }
}
