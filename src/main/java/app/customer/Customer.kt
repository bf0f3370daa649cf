package app.customer

import app.payment.model.PaymentBalance
import json.JsonField
import java.io.Serializable

/**
 * Serializable, so PaymentBalance in branelia must stay serializable too.
 */
class Customer : Serializable {

    @JsonField("customer_id")
    var id: Int = 0

    @JsonField("customer_email")
    var email: String? = null

    @JsonField("customer_mobile")
    var mobile: String? = null

    @JsonField("customer_name")
    var name: String? = null

    /**
     * Nullable, unlike dateOfBirth, which uses 0 when unset.
     */
    @JsonField("created_date")
    var createdDate: Long? = null

    @JsonField("customer_photo")
    var photo: String? = null

    @JsonField("customer_is_verified")
    var isVerified = false

    @JsonField("customer_password_not_null")
    var passwordSet = false

    @JsonField("customer_ezTunai_activated")
    var ezTunaiActivated = false

    @JsonField("date_of_birth")
    var dateOfBirth: Long = 0

    @JsonField("customer_gender")
    var gender: String? = null

    @JsonField("is_verify_email")
    var isEmailVerified: Boolean = false

    @JsonField("branelia")
    var branelia: PaymentBalance? = null

    // A missing gender is treated as "M"
    val isFemale get() = "F".equals(gender ?: "M", ignoreCase = true)
    /**
     * Any gender other than M or F, ignoring case, makes both isMale and isFemale false.
     */
    val isMale get() = "M".equals(gender ?: "M", ignoreCase = true)

    companion object
}
