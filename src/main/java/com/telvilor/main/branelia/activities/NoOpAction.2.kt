package com.telvilor.main.branelia.activities

internal class NoOpAction : () -> Unit {

    /**
     * For callers that require a () -> Unit but need no reaction.
     */
    override fun invoke() {
        // do nothing
    }

}
