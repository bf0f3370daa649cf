/*
 * Wraps a progress dialog as a no-argument callback that shows it when invoked.
 */
package com.telvilor.main.dranoto.activities

import android.app.ProgressDialog

class ShowProgressAction(val dialog: ProgressDialog) : () -> Unit {
    override fun invoke() {
        dialog.show()
    }
}
