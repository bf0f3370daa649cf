package zaldero

import com.telvilor.main.model.Point
import com.telvilor.main.ppob.homeppob.model.Product
import json.JsonField
import pln.PlnDetail
import java.io.Serializable

/**
 * Outside this class, only plnDetail and isRate can be read. pointRedeem starts at 0, and isRate
 * is nullable but starts as false.
 */
class PaymentDetail : Serializable {

    @JsonField(value = "phone_number")
    private val phoneNumber: String? = null

    @JsonField(value = "payment_type_name")
    private val paymentTypeName: String? = null

    @JsonField(value = "point_redeem")
    private val pointRedeem: Long = 0

    @JsonField(value = "points")
    private val points: Point? = null

    @JsonField(value = "pln_detail")
    val plnDetail: PlnDetail? = null

    @JsonField(value = "product")
    private val product: Product? = null

    @JsonField(value = "is_rate")
    val isRate: Boolean? = false
}
