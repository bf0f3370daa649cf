package help

/** The scanner's help dialog under its other name. */
typealias HelpDialog = app.dialog4.QrHelpDialog
