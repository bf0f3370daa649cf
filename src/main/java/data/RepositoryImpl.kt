package data

/**
 * The wallet repository's implementation (over BraneliaApi) under the name the wallet's Koin
 * module builds it by.
 */
typealias RepositoryImpl = app.branelia.data.BraneliaRepositoryImpl
