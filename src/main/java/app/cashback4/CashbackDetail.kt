/*
 * Gson model for a single cashback entry, read from the cb_* JSON keys. Absent keys keep the
 * initializer defaults, and a JSON null overrides them, which the nullable types allow. Only the
 * id, payment name, type, type name and value can be read outside the class.
 */
package app.cashback4

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CashbackDetail : Serializable {
    @field:SerializedName("t_cashback_id")
    val cashbackId: Long? = 0

    @field:SerializedName("cb_payment_name")
    val paymentName: String? = null

    @field:SerializedName("cb_type")
    val type: Int? = 0

    @field:SerializedName("cb_product_name")
    private val productName: String? = null

    @field:SerializedName("cb_qty")
    private val qty: Int? = 0

    @field:SerializedName("cb_type_name")
    val typeName: String? = null

    @field:SerializedName("cb_value")
    val value: Double? = 0.0

    @field:SerializedName("cb_desc")
    private val desc: String? = null

    @field:SerializedName("cb_payment_type")
    private val paymentType: Long? = 0
}
