package walletdata

/** The e-wallet repository under its other name. */
typealias EzeetunaiRepository = app.branelia.data.BraneliaRepository
