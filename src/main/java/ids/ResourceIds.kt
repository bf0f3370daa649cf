package ids

/** The app's view ids: R.id under the name this package's callers import. */
typealias ResourceIds = com.telvilor.main.R.id
