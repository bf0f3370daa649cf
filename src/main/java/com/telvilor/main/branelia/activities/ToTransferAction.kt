/*
 * Each call passes "toTransfer" to setNext on the activity's viewModel, holding no state.
 */
package com.telvilor.main.branelia.activities

internal class ToTransferAction(
    private val activity: HomeBraneliaActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel
            .setNext("toTransfer")
    }

}
