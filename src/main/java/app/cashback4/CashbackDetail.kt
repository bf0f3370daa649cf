package app.cashback4

import co.JsonField
import java.io.Serializable

/**
 * One entry of CashbackInfo.details; every field is nullable, so readers must handle missing
 * values.
 */
class CashbackDetail : Serializable {
    @field:JsonField("t_cashback_id")
    val cashbackId: Long? = 0

    @field:JsonField("cb_payment_name")
    val paymentName: String? = null

    @field:JsonField("cb_type")
    val type: Int? = 0

    @field:JsonField("cb_product_name")
    private val productName: String? = null

    @field:JsonField("cb_qty")
    private val qty: Int? = 0

    @field:JsonField("cb_type_name")
    val typeName: String? = null

    @field:JsonField("cb_value")
    val value: Double? = 0.0

    @field:JsonField("cb_desc")
    private val desc: String? = null

    @field:JsonField("cb_payment_type")
    private val paymentType: Long? = 0
}
