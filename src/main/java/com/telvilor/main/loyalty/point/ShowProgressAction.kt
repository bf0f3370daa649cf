package com.telvilor.main.loyalty.point

import android.app.ProgressDialog

// Aksi untuk show dialog progress
internal class ShowProgressAction(private val dialog: ProgressDialog) : () -> Unit {
    /**
     * Lets the dialog's show() be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        dialog.show()
    }
}
