package api

/**
 * The app's shared Retrofit services (app.network3.ApiServices).
 */
typealias ApiManager2 = app.network3.ApiServices
