/*
 * Wraps the view model's gift setter as a no-argument callback that clears the gift selection by
 * passing null.
 */
package com.telvilor.main.lanmerix.activities

import app.lanmerix.LanmeRixPaymentViewModel

private class ClearSelectionAction(
    private val viewModel: LanmeRixPaymentViewModel
) : () -> Unit {
    override fun invoke() = clearSelection()

    fun clearSelection() {
        viewModel.setGifts(null)
    }
}
