/*
 * Gson request body with the old password and the new one entered twice.
 */
package account

import com.google.gson.annotations.SerializedName

data class UpdatePasswordRequest(
    @SerializedName("old_passwd") private val oldPassword: String,
    @SerializedName("new_passwd") private val newPassword: String,
    @SerializedName("confirm_new_passwd") private val confirmNewPassword: String
)
