package viewmodel

/** The view model of the EDC redeem PIN screen, the one its binding holds. */
typealias VerificationPinRedeemEdcViewModel = app.pin.PinViewModel
