package api

/**
 * The wallet API as ApiClient hands it out (getAccountService / getLongAccountService).
 */
interface CashApi
