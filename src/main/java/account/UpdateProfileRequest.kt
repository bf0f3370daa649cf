/*
 * Gson request body for profile edits; all five fields are plain strings, including birth date,
 * whose format the caller sets.
 */
package account

import com.google.gson.annotations.SerializedName

data class UpdateProfileRequest(
    @SerializedName("name") private val name: String,
    @SerializedName("birth_date") private val dob: String,
    @SerializedName("gender") private val gender: String,
    @SerializedName("email") private val email: String,
    @SerializedName("phone_number") private val phone: String
)
