/*
 * Callback that always passes false to writeBooleanArg for the given flag state, whatever its
 * current value.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class HideFlag(private val flag: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        hideFlag()
    }

    fun hideFlag() {
        ConfirmationEKTPDataActivity.writeBooleanArg(flag, false)
    }
}
