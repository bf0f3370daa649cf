package data

/**
 * The wallet repository under the name the wallet's Koin module binds it by.
 */
typealias Repository = app.branelia.data.BraneliaRepository
