package store

/**
 * The app's key-value store (app.prefs.Prefs).
 */
typealias KeyValueStore = app.prefs.Prefs
