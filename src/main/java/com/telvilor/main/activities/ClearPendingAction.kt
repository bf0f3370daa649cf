package com.telvilor.main.activities

/**
 * No-op action that replaces the pending action once it has run.
 */
internal object ClearPendingAction : () -> Unit {
    private fun doNothing() {
        /* No-op */
    }

    /**
     * Matches the () -> Unit type of pendingAction, so it can be assigned directly.
     */
    override operator fun invoke() = doNothing()
}
