/*
 * Callback that takes a string and ignores it.
 */
package com.telvilor.main.branelia.activities

object StringIgnorer: Function1<String, Unit> {
    override fun invoke(it: String) {

    }
}
