/*
 * Clears focus through the focus manager and resets nothing else.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.ui.focus.FocusManager

private fun ClearSelectionAction(focusManager: FocusManager) {
    focusManager.clearFocus()
}
