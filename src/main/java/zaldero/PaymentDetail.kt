/*
 * Holds payment details read from JSON through Gson. Only plnDetail and isRate are public.
 * pointRedeem falls back to 0 when absent, and isRate falls back to false unless the JSON sets it,
 * including to null.
 */
package zaldero

import com.telvilor.main.model.Point
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.gson.annotations.SerializedName
import pln.PlnDetail
import java.io.Serializable

class PaymentDetail : Serializable {

    @SerializedName(value = "phone_number")
    private val phoneNumber: String? = null

    @SerializedName(value = "payment_type_name")
    private val paymentTypeName: String? = null

    @SerializedName(value = "point_redeem")
    private val pointRedeem: Long = 0

    @SerializedName(value = "points")
    private val points: Point? = null

    @SerializedName(value = "pln_detail")
    val plnDetail: PlnDetail? = null

    @SerializedName(value = "product")
    private val product: Product? = null

    @SerializedName(value = "is_rate")
    val isRate: Boolean? = false
}
