/*
 * A String callback that takes any text, even empty, and ignores it.
 */
package com.telvilor.main.branelia.activities

object IgnoreTextB : Function1<String, Unit> {
    override operator fun invoke(it: String) {
        ignore(it)
    }

    fun ignore(it: String) {
    }
}
