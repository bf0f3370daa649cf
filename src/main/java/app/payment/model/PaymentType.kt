/*
 * Gson-mapped payment option holding an id, name, image, fee and an optional nested balance. Its
 * values are read-only outside the class.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentType : Serializable {
    @field:SerializedName("paytype_id")
    var paytypeId: Int = 0
        private set
    @field:SerializedName("paytype_name")
    var paytypeName: String? = null
        private set
    @field:SerializedName("img")
    var img: String? = null
        private set
    @field:SerializedName("paytype_fee")
    var paytypeFee: Long = 0
        private set
    @field:SerializedName("branelia")
    var branelia: PaymentBalance? = null
        private set

    /**
     * Each isType flag compares paytypeId with one fixed code, so at most one is true, and an id
     * of 0 or any other value makes all four false.
     */
    val isTypeStandard: Boolean
        get() = paytypeId == 100

    val isTypeSpecial: Boolean
        get() = paytypeId == 103

    val isTypeDelayed: Boolean
        get() = paytypeId == 101

    val isTypeClosed: Boolean
        get() = paytypeId == 104

    companion object
}
