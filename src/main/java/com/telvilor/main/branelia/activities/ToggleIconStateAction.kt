/*
 * Click callback that flips the city dropdown's expanded state using the activity's read and write
 * helpers.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class ToggleIconStateAction(private val state: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        ConfirmationPassportDataActivity.setCityExpanded(state, !ConfirmationPassportDataActivity.isCityExpanded(state))
    }
}
