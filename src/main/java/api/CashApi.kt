package api

/**
 * The wallet API as ApiClient hands it out (getAccountService / getLongAccountService): the wallet's
 * paths of [app.api2.BraneLiaApi].
 */
interface CashApi : app.api2.BraneLiaApi
