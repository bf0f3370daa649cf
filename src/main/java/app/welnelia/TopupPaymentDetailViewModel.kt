package app.welnelia

/** The view model of one top-up's payment detail under its other name. */
typealias TopupPaymentDetailViewModel = TopupPaymentViewModel2
