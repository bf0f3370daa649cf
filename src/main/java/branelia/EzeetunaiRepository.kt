package branelia

/** The e-wallet repository of the marketplace payment screens under its other name. */
typealias EzeetunaiRepository = app.branelia.BraneliaRepository
