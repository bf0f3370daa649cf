/*
 * Flips expanded by reading it with readBooleanArg and storing the negation with writeBooleanArg;
 * two calls restore the starting value.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

class ToggleExpanded(private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        toggleExpanded()
    }

    fun toggleExpanded() {
        ConfirmationEKTPDataActivity.writeBooleanArg(expanded, !ConfirmationEKTPDataActivity.readBooleanArg(expanded))
    }
}
