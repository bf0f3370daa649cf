package account

import co.c_2

/**
 * All fields are non-null strings, and no format is enforced here.
 */
data class UpdateProfileRequest(
    @c_2("name") private val name: String,
    @c_2("birth_date") private val dob: String,
    @c_2("gender") private val gender: String,
    @c_2("email") private val email: String,
    @c_2("phone_number") private val phone: String
)
