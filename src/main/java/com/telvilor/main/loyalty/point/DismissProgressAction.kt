package com.telvilor.main.loyalty.point

import android.app.ProgressDialog

// Aksi untuk dismiss dialog progress
internal class DismissProgressAction(private val dialog: ProgressDialog) : () -> Unit {
    /**
     * Lets the dialog's dismiss() be passed wherever a () -> Unit callback is expected.
     */
    override fun invoke() {
        dialog.dismiss()
    }
}
