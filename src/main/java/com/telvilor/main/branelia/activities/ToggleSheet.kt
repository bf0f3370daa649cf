package com.telvilor.main.branelia.activities

import a1.o0_2

class ToggleSheet(private val sheet: o0_2<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        toggleSheet()
    }

    /**
     * Flips the stored flag by reading it and writing back its negation.
     */
    fun toggleSheet() {
        ConfirmationEKTPDataActivity.writeFlagArg(sheet, !ConfirmationEKTPDataActivity.readFlagArg(sheet))
    }
}
