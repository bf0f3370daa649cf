/*
 * Only clears focus; this call resets no field value.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.ui.focus.FocusManager

private fun ResetFieldAction(focusManager: FocusManager) {
    focusManager.clearFocus()
}
