/*
 * Drops focus from whichever element currently holds it, via the focus manager.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.ui.focus.FocusManager

private fun ClearFocusAction(focusManager: FocusManager) {
    focusManager.clearFocus()
}
