package store

/**
 * The app's key-value store (app.prefs.Prefs), where the signed-in profile is kept.
 */
typealias ProfileStore = app.prefs.Prefs
