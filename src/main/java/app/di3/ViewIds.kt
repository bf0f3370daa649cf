package app.di3

/** The app's view ids: R.id under the name the screens import. */
typealias ViewIds = com.telvilor.main.R.id
