/*
 * Flips the details state: readFlagArg reads it and writeFlagArg stores the negation, so true
 * becomes false and false becomes true.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class ToggleDetails(private val details: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        toggleDetails()
    }

    fun toggleDetails() {
        ConfirmationEKTPDataActivity.writeFlagArg(details, !ConfirmationEKTPDataActivity.readFlagArg(details))
    }
}
