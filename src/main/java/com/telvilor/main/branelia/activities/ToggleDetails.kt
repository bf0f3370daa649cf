package com.telvilor.main.branelia.activities

import a1.o0_2

class ToggleDetails(private val details: o0_2<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        toggleDetails()
    }

    /**
     * Flips the stored flag by reading it and writing back its negation.
     */
    fun toggleDetails() {
        ConfirmationEKTPDataActivity.writeFlagArg(details, !ConfirmationEKTPDataActivity.readFlagArg(details))
    }
}
