package app.dialog2

import com.telvilor.main.R

/** The layouts of the dialogs in this package. */
object DialogLayouts {
    /** Title, message and the positive/negative buttons of ConfirmDialog. */
    val confirmDialog = R.layout.dialog_confirm
}
