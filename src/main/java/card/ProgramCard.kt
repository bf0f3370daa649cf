/*
 * Gson model of one program e-card with its description, price, value, design and verification
 * fields. Only id, cardDesignUrl and membershipDisplayText are readable from outside, and all of
 * their setters are private, so outside code cannot change any field.
 */
package card

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProgramCard : Serializable {
    /**
     * Stays 0 when the response omits the field.
     */
    @SerializedName(value = "mprogramecard_id") var id: Long = 0
        private set
    @SerializedName(value = "mprogramecard_description") private var description: String? = null
    @SerializedName(value = "mprogramecard_short_description") private var shortDescription: String? = null
    @SerializedName(value = "mprogramecard_selling_price") private var sellingPrice: Long = 0
    @SerializedName(value = "mprogramecard_value") private var value: Long = 0
    @SerializedName(value = "mprogramecard_card_design") private var cardDesign: String? = null
    @SerializedName(value = "mprogramecard_card_design_url") var cardDesignUrl: String? = null
        private set
    @SerializedName(value = "mprogecard_details") private var details: ArrayList<Any>? = null
    @SerializedName(value = "is_need_verify_mobile_phone") private var needVerifyMobilePhone: Boolean = false
    @SerializedName(value = "membership_display_text") var membershipDisplayText: String? = null
        private set
}
