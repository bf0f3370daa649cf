package auth

/** Keeps the wallet session token; under its other name. */
typealias TokenManager = app.di7.UrlFilter
