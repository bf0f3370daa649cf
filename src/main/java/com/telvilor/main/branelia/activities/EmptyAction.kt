package com.telvilor.main.branelia.activities

internal class EmptyAction : () -> Unit {

    /**
     * For callers that require a () -> Unit but need no reaction.
     */
    override fun invoke() {
        // just do nothing
    }

}
