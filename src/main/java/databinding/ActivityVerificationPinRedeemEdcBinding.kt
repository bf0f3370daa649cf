package databinding

/** The binding of activity_verification_pin_redeem_edc (the PIN entry layout's binding). */
typealias ActivityVerificationPinRedeemEdcBinding = app.databinding.PinEntryBinding3
