package app.wallet.data

/**
 * The wallet repository the data sources are built on: the braneLia repository under the name
 * the data sources import.
 */
typealias WalletRepository = app.branelia.data.BraneliaRepository
