/*
 * Each call passes "selesai" to setNext on the activity's viewModel, holding no state.
 */
package com.telvilor.main.branelia.activities

internal class DoneAction(
    private val activity: HomeBraneliaActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel
            .setNext("selesai")
    }

}
