/*
 * Carries five strings that Gson maps to the SerializedName keys, not the property names; @field
 * puts each annotation on the backing field, where Gson reads it.
 */
package app.contact

import com.google.gson.annotations.SerializedName

data class ContactUsRequest(
    @field:SerializedName("hubkami_name") private val name: String,
    @field:SerializedName("hubkami_email") private val email: String,
    @field:SerializedName("hubkami_mobile") private val phone: String,
    @field:SerializedName("hubkami_keperluan") private val necessity: String,
    @field:SerializedName("hubkami_pesan") private val message: String
) {
}
