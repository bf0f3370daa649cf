package com.telvilor.main.branelia.activities

import a1.o0_2

class HideFlag(private val flag: o0_2<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        hideFlag()
    }

    /**
     * Always writes false, so repeated calls leave the flag off.
     */
    fun hideFlag() {
        ConfirmationEKTPDataActivity.writeBooleanArg(flag, false)
    }
}
