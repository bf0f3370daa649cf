package widget

/** The dialog asking for another phone number, under the name the Facebook verification screen imports. */
typealias OtpDialog = dialog.OtpDialog
