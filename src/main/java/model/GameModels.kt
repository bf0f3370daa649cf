package model

/**
 * The game voucher models under the names the game voucher screens use: a game, the user
 * validated for a purchase, a product of the game and a recently used account.
 */
typealias Game = game.MobileGame

typealias GameUser = game.PurchaseRequest

typealias GameVoucherProduct = game.GameProduct

typealias GameVoucherRecentHistory = game.SavedAccount
