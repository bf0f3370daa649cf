package auth

/** The result of a Facebook login: the access token of the signed-in user. */
typealias FacebookLoginResult = com.facebook.login.LoginResult
