package facebookregistration

/** The social registration form's view model (birth date and phone), under the name the Facebook screen imports. */
typealias RegisterWithFacebookViewModel = app.registration.viewmodel2.RegistrationFormViewModel
