package api

import app.api2.BraneLiaApi

/**
 * The wallet API as ApiClient hands it out (getAccountService / getLongAccountService).
 */
interface CashApi : BraneLiaApi
