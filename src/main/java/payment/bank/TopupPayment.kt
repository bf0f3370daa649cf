package payment.bank

/** One top-up bank of the market's wallet top-up list under its other name. */
typealias TopupPayment = BankInfo
