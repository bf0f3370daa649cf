package com.telvilor.main.branelia.activities

import a1.o0_2

class ToggleExpanded(private val expanded: o0_2<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        toggleExpanded()
    }

    /**
     * Flips the stored Boolean by reading it and writing back its negation.
     */
    fun toggleExpanded() {
        ConfirmationEKTPDataActivity.writeBooleanArg(expanded, !ConfirmationEKTPDataActivity.readBooleanArg(expanded))
    }
}
