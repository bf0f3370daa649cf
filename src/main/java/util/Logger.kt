package util

/** The app's debug log under the name this package's callers import: logging.Logger. */
typealias Logger = logging.Logger
