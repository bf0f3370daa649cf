/*
 * Wraps a progress dialog as a no-argument callback that dismisses it when invoked.
 */
package com.telvilor.main.dranoto.activities

import android.app.ProgressDialog

class DismissProgressAction(val dialog: ProgressDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
