/*
 * An empty no-argument action; calling it leaves all state unchanged and returns Unit.
 */
package com.telvilor.main.lanmerix.activities

private object NoOpActionSix : () -> Unit {
    override fun invoke() = doNothing()
    fun doNothing() {}
}
