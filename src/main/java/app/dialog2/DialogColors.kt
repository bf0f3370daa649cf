package app.dialog2

import com.telvilor.main.R

/** The colour resources the dialogs and input views of the app use. */
object DialogColors {
    /** Title colour of ConfirmDialog.createPrimary. */
    val primary = R.color.colorPrimary

    /** Title colour of ConfirmDialog.createSecondary. */
    val secondary = R.color.colorAccent

    /** Underline of an input field in its normal state. */
    val lineDefault = R.color.gray

    /** Underline of an input field that shows an error. */
    val lineError = R.color.ez_red
}
