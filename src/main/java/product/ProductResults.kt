package product

/**
 * The pending transaction a till sent to be confirmed with the card PIN
 * (Card/GetPendingTransactionRedeem).
 */
class ProductResults
