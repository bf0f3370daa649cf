package wallet

/** One entry of the wallet's transaction history under its other name. */
typealias History = app.model.TransactionHistory
