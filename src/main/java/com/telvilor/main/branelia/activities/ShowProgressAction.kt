/*
 * Action that shows the given progress dialog and does nothing when the dialog is null.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog

internal class ShowProgressAction(private val dialog: ProgressDialog?) : () -> Unit {
    override fun invoke() {
        dialog?.show()

    }

}
