package session

/** Keeps the wallet session token; under its other name. */
typealias SessionManager = app.di7.UrlFilter
