package app.model.request

/** Body of Branelia/VerifyPIN under its other name. */
typealias VerifyPinRequest = app.request.VerifyPinRequest
