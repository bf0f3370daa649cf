package otp

/** The dialog asking for another phone number, under the name the registration fragment imports. */
typealias OtpDialog = dialog.OtpDialog
