/*
 * Finishes the change-PIN screen when the success dialog's ok is pressed; cancel does nothing, and
 * that dialog shows no cancel button.
 */
package com.telvilor.main.branelia.activities

import com.telvilor.main.branelia.dialog.BraneliaCustomDialog

class ChangePinDialogListener(private val activity: BraneliaChangePinActivity) : BraneliaCustomDialog.OnCustomButtonListener {

    override fun onOkClick() {
        activity.finish()
    }

    override fun onCancelClick() {
    }
}
