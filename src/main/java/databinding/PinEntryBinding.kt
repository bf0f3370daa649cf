package databinding

/** The data binding of the Google phone verification layout, under the name the screen imports. */
typealias PinEntryBinding = app.databinding.ActivityGooglePhoneNumberVerificationBinding
