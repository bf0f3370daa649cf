/*
 * Request body for asking a password reset by email.
 */
package app.forgotpassword

import com.google.gson.annotations.SerializedName

class ForgotPasswordRequest (@SerializedName("email") private val email: String)
