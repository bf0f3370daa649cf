package app.network3

/**
 * The app's shared Retrofit services (ApiServices) under the name most screens use.
 */
typealias ApiManager2 = ApiServices
