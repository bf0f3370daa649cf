package storage

/**
 * The app's key-value store (app.prefs.Prefs).
 */
typealias LocalStorage = app.prefs.Prefs
