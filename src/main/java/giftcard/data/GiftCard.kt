/*
 * Gson-mapped gift card with identifiers, design, value, claim state and dates, of which only the
 * design URL, name, quantity and a formatted expiry date are exposed.
 */
package giftcard.data

import app.util.formatWithPattern
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gift card entry with its design, value and validity dates.
 */
class GiftCard : Serializable {

    /**
     * The primitive fields default to 0 or false when the key is missing, unlike the nullable
     * fields of the other models, and a JSON null for them fails deserialisation.
     */
    @SerializedName("tran_id") private var tranId: Long = 0
    @SerializedName("gift_card_id") private var giftCardId: Long = 0
    @SerializedName("giftcard_design_url") private var designUrl: String? = null
    @SerializedName("giftcard_desc") private var desc: String? = null
    @SerializedName("giftcard_name") private var name: String? = null
    @SerializedName("giftcard_desc_detail") private var descDetail: String? = null
    @SerializedName("giftcard_value") private var value: Long = 0
    @SerializedName("giftcard_exp") private var expDate: Long = 0
    @SerializedName("giftcard_user_type_id") private var userTypeId: Long = 0
    @SerializedName("giftcard_is_claimed") private var isClaimed: Boolean = false
    @SerializedName("giftcard_claimed_date") private var claimedDate: Long = 0
    @SerializedName("giftcard_issued_date") private var issuedDate: Long = 0
    @SerializedName("status") private var status: Int = 0
    @SerializedName("qty") private var qty: Int = 0

    fun getDesignUrl(): String? = designUrl
    fun getName(): String? = name
    fun getQty(): Int = qty

    /**
     * Passes expDate to formatWithPattern with "dd MMMM yyyy"; since expDate defaults to 0 rather
     * than null, an absent expiry is still formatted and the result is never null.
     */
    fun getExpiryDateText(): String = formatWithPattern(expDate, "dd MMMM yyyy")

    companion object
}
