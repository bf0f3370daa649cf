/*
 * An action that does nothing when invoked. The shared dismissAction instance is given as a
 * dialog's secondary action where nothing extra should run.
 */
package com.telvilor.main.ezeepasar.product.view.activity

internal class DismissDialogAction : Function0<Unit> {
    override fun invoke() {
        noOp()
    }

    private fun noOp() {

    }

    companion object {
        val dismissAction = DismissDialogAction()
    }

}
