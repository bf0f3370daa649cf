/*
 * Holds a customer profile that Gson fills from the JSON keys named in each SerializedName, read
 * through the derived gender flags at the end. Every field has a default, so a key missing from
 * the JSON leaves null, false or 0 in place.
 */
package app.customer

import app.payment.model.PaymentBalance
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable, so PaymentBalance in branelia must stay serializable too.
 */
class Customer : Serializable {

    @SerializedName("customer_id")
    var id: Int = 0

    @SerializedName("customer_email")
    var email: String? = null

    @SerializedName("customer_mobile")
    var mobile: String? = null

    @SerializedName("customer_name")
    var name: String? = null

    @SerializedName("created_date")
    var createdDate: Long? = null

    @SerializedName("customer_photo")
    var photo: String? = null

    @SerializedName("customer_is_verified")
    var isVerified = false

    @SerializedName("customer_password_not_null")
    var passwordSet = false

    @SerializedName("customer_ezTunai_activated")
    var ezTunaiActivated = false

    /**
     * Unlike the nullable createdDate, this stays 0 when the key is absent, so a 0 cannot be told
     * apart from a missing date.
     */
    @SerializedName("date_of_birth")
    var dateOfBirth: Long = 0

    @SerializedName("customer_gender")
    var gender: String? = null

    @SerializedName("is_verify_email")
    var isEmailVerified: Boolean = false

    @SerializedName("branelia")
    var branelia: PaymentBalance? = null

    // A missing gender is treated as "M"
    val isFemale get() = "F".equals(gender ?: "M", ignoreCase = true)
    /**
     * Matching ignores case, so "m" counts as male; a value other than F or M, such as "X", makes
     * both flags false.
     */
    val isMale get() = "M".equals(gender ?: "M", ignoreCase = true)

    /**
     * Empty companion, present so extension members can be declared on Customer.Companion.
     */
    companion object
}
