/*
 * Collapses a dropdown by writing false into its shared expanded state.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState

private fun DismissDropdownAction(expanded: MutableState<Boolean>) {
    expanded.value = false
}
