/*
 * Flips the sheet state through readFlagArg and writeFlagArg, storing the negated value; calling
 * twice restores the original.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class ToggleSheet(private val sheet: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        toggleSheet()
    }

    fun toggleSheet() {
        ConfirmationEKTPDataActivity.writeFlagArg(sheet, !ConfirmationEKTPDataActivity.readFlagArg(sheet))
    }
}
