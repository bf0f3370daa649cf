package giftcard.data

import app.util.formatWithPattern
import co.c_2
import java.io.Serializable

/**
 * Gift card entry with its design, value and validity dates.
 */
class GiftCard : Serializable {

    /**
     * Only designUrl, name, qty and expDate are read by the getters below.
     */
    @c_2("tran_id") private var tranId: Long = 0
    @c_2("gift_card_id") private var giftCardId: Long = 0
    @c_2("giftcard_design_url") private var designUrl: String? = null
    @c_2("giftcard_desc") private var desc: String? = null
    @c_2("giftcard_name") private var name: String? = null
    @c_2("giftcard_desc_detail") private var descDetail: String? = null
    @c_2("giftcard_value") private var value: Long = 0
    @c_2("giftcard_exp") private var expDate: Long = 0
    @c_2("giftcard_user_type_id") private var userTypeId: Long = 0
    @c_2("giftcard_is_claimed") private var isClaimed: Boolean = false
    @c_2("giftcard_claimed_date") private var claimedDate: Long = 0
    @c_2("giftcard_issued_date") private var issuedDate: Long = 0
    @c_2("status") private var status: Int = 0
    @c_2("qty") private var qty: Int = 0

    fun getDesignUrl(): String? = designUrl
    fun getName(): String? = name
    fun getQty(): Int = qty

    /**
     * expDate is a non-null Long, so it is always formatted, with the month name spelled out in
     * full.
     */
    fun getExpiryDateText(): String = formatWithPattern(expDate, "dd MMMM yyyy")

    companion object
}
