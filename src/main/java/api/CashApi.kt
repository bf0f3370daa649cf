package api

import app.api2.BraneLiaApi

/**
 * The wallet API (app.api2.BraneLiaApi) as ApiClient hands it out.
 */
interface CashApi : BraneLiaApi
