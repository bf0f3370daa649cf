package model

/** The answer to a marketplace payment with the e-wallet: it carries no data. */
typealias SuccessPaymentByEzeetunai = app.payment.model.EmptyResponse
