package app.dialog2

/** The view ids of the confirm dialog layout: R.id under the name ConfirmDialog uses. */
typealias DialogIds = com.telvilor.main.R.id
