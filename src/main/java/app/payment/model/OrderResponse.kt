/*
 * Gson-mapped order result with code, ids, expiry, amount and instruction lines. Its setters are
 * private, so outside code only reads values that deserialization fills in.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderResponse : Serializable {
    @field:SerializedName("order_code")
    var orderCode: String? = null
        private set
    @SerializedName("redirect_url_app")
    private var redirectUrlApp: String? = null
    @field:SerializedName("expired_time")
    var expiredTime: Long? = null
        private set
    @field:SerializedName("instruction_detail")
    var instructionDetail: ArrayList<String>? = null
        private set
    @field:SerializedName("order_id")
    var orderId: Int? = 0
        private set
    @SerializedName("order_status_id")
    private var orderStatusId: Int? = orderId
    @field:SerializedName("amount")
    var amount: Int? = orderStatusId
        private set

    /**
     * True only when the status id equals 4; a null status gives false.
     */
    val isPaid: Boolean
        get() = orderStatusId == 4

    companion object
}
