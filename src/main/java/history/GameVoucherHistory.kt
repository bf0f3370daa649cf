package history

/** A game voucher purchase as the history screens read it (the game transaction record). */
typealias GameVoucherHistory = game.Transaction
