package request

/** Body of Branelia/ForgotPIN under its other name. */
typealias VerifyForgotPinRequest = app.model.request.ForgotPinRequest
