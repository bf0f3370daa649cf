package dialog

import app.dialog2.ConfirmDialog

/** ConfirmDialog's positive button under the name the OTP screens call; returns the dialog for show(). */
fun ConfirmDialog.okButton(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)
