package topup

/** One top-up bank with its virtual account and payment steps under its other name. */
typealias TopupPaymentDetail = payment.bank.Bank
