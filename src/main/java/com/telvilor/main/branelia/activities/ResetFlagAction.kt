/*
 * Closes the city dropdown by writing false through setCityExpanded, whatever the current value.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val state: MutableState<Boolean>): Function0<Unit> {
    override fun invoke() {
        ConfirmationPassportDataActivity.setCityExpanded(state, false)
    }
}
