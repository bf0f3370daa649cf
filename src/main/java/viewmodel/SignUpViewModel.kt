package viewmodel

/** The social sign-up (e-card PIN) view model, under the name the sign-up screens import. */
typealias SignUpViewModel = app.registration.viewmodel2.SocialRegisterViewModel
