package account

import co.c_2

/**
 * The new password and its confirmation are passed as given. Nothing here compares them.
 */
data class UpdatePasswordRequest(
    @c_2("old_passwd") private val oldPassword: String,
    @c_2("new_passwd") private val newPassword: String,
    @c_2("confirm_new_passwd") private val confirmNewPassword: String
)
