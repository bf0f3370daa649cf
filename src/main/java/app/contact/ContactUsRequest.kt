package app.contact

import co.c_2

/**
 * Every property is private, so outside code sees values only through toString.
 */
data class ContactUsRequest(
    @field:c_2("hubkami_name") private val name: String,
    @field:c_2("hubkami_email") private val email: String,
    @field:c_2("hubkami_mobile") private val phone: String,
    @field:c_2("hubkami_keperluan") private val necessity: String,
    @field:c_2("hubkami_pesan") private val message: String
) {
}
