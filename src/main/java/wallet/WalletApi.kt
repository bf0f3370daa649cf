package wallet

/**
 * The market's wallet service as ServiceModule registers it; the market's wallet calls go through
 * the wallet's own services, so nothing is called on this one.
 */
interface WalletApi
