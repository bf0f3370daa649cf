/*
 * Keyboard action handler that disregards the scope and asks the FocusManager to clear focus.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class DismissPickerAction(private val focusManager: FocusManager): Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope) = focusManager.clearFocus()
}
