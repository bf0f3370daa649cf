/*
 * Makes the same setNext("selesai") call on the activity's viewModel as DoneAction.
 */
package com.telvilor.main.branelia.activities

internal class DoneAction2(
    private val activity: HomeBraneliaActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel
            .setNext("selesai")
    }

}
