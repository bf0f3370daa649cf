package viewmodel

/** The phone verification view model of the social sign-up screens, under the name they import. */
typealias OtpViewModel = app.registration.viewmodel2.OtpViewModel
