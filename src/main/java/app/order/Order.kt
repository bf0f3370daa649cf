/*
 * Holds one order as Gson reads it, with totals, payment details and its item list. The class is
 * open so OrderDelivery can add delivery fields, and Serializable, so each OrderItem in items must
 * be serializable too. The isStatusCode and isPaymentTypeCode properties each compare one id with
 * a fixed number and keep no state of their own.
 */
package app.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Order : Serializable {

    @SerializedName("tord_id")
    var id: Int = 0

    @SerializedName("tord_code")
    var code: String? = null

    @SerializedName("tord_status_id")
    var statusId: Int = 0

    @SerializedName("mordstat_desc")
    var statusDesc: String? = null

    @SerializedName("mpaytype_name")
    var paymentTypeName: String? = null

    @SerializedName("tord_total_qty")
    var totalQty: Int = 0

    @SerializedName("tord_ongkir")
    var shippingCost: Int = 0

    /**
     * totalPrice and grandTotal are Long while shippingCost is Int, so sums mixing them widen to
     * Long.
     */
    @SerializedName("tord_total_price")
    var totalPrice: Long = 0

    @SerializedName("tord_grand_total")
    var grandTotal: Long = 0

    @SerializedName("tord_total_product_qty")
    var totalProductQty: Int = 0

    @SerializedName("tord_crtdt")
    var createdDate: Long = 0

    @SerializedName("tord_pay_type_id")
    var paymentTypeId: Int = 0

    @SerializedName("link_payment")
    var paymentLink: String? = null

    @SerializedName("link_payment_HTTP")
    var paymentLinkHttp: String? = null

    /**
     * Starts empty, so an order whose JSON lacks order_items still yields a list to iterate.
     */
    @SerializedName("order_items")
    var items: ArrayList<OrderItem> = ArrayList()

    /**
     * Empty companion, present so extension members can be declared on Order.Companion.
     */
    companion object

    val isPaymentTypeCode100 get() = paymentTypeId == 100

    val isPaymentTypeCode101 get() = paymentTypeId == 101

    val isStatusCode2 get() = statusId == 2

    val isStatusCode9 get() = statusId == 9

    val isStatusCode10 get() = statusId == 10

    val isStatusCode4 get() = statusId == 4

    val isStatusCode99 get() = statusId == 99

    val isStatusCode7 get() = statusId == 7

    val isPaymentTypeCode104 get() = paymentTypeId == 104
}
