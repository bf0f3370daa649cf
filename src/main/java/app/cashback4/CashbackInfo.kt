/*
 * Holds a cashback summary parsed by Gson: a type, a description and a list of CashbackDetail
 * entries. Its companion builds JSON request bodies. Each builder writes a fitur_code taken from
 * one of the three code constants, a product id, and an optional payment_type array of payment
 * type ids. Only the voucher builder adds qty. The builders share no state and can be called in
 * any order.
 */
package app.cashback4

import com.google.gson.annotations.SerializedName
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import zaldero.PaymentType
import java.io.Serializable

class CashbackInfo : Serializable {
    @field:SerializedName("cashback_type")
    val type = 0

    @field:SerializedName("cashback_name")
    private val name: String? = null

    @field:SerializedName("cashback_desc")
    val desc: String? = null

    @field:SerializedName("cashback_detail")
    val details: ArrayList<CashbackDetail>? = null

    @field:SerializedName("cashback_value_total")
    private val valueTotal: Double? = 0.0

    companion object {
        val typePoints = 100
        val typeCash = 101
        val typeVoucher = 102

        val codeA = "33111"
        val codeB = "33112"
        val codeC = "33113"

        /**
         * Sends codeB and the voucher's mevoucherId. A null product or qty still writes its key,
         * as JSON null, because addProperty turns a null value into JsonNull.
         */
        fun buildVoucherRequest(
            product: DranoToPromoDetail?,
            paymentTypes: ArrayList<PaymentType>?,
            qty: Long?,
        ): JsonObject {
            return JsonObject().apply {
                addProperty("fitur_code", codeB)
                addProperty("product_id", product?.mevoucherId)
                // A null list leaves out payment_type completely, while an empty list sends an
                // empty array. Two payment types produce a two-element array in list order.
                paymentTypes?.let {
                    val jsonArray = JsonArray()
                    for (paymentType in it) {
                        jsonArray.add(paymentType.paymentTypeId)
                    }
                    add("payment_type", jsonArray)
                }
                addProperty("qty", qty)
            }
        }

        /**
         * Builds the same shape as the voucher request, but with codeC, the Product's id and no
         * qty field.
         */
        fun buildProductRequest(
            product: Product?,
            paymentTypes: ArrayList<PaymentType>?,
        ): JsonObject {
            return JsonObject().apply {
                addProperty("fitur_code", codeC)
                addProperty("product_id", product?.id)
                paymentTypes?.let {
                    val jsonArray = JsonArray()
                    for (paymentType in it) {
                        jsonArray.add(paymentType.paymentTypeId)
                    }
                    add("payment_type", jsonArray)
                }
            }
        }

        /**
         * Matches buildProductRequest except that fitur_code is codeA.
         */
        fun buildAltProductRequest(product: Product?, paymentTypes: ArrayList<PaymentType>?): JsonObject {
            return JsonObject().apply {
                addProperty("fitur_code", codeA)
                addProperty("product_id", product?.id)
                paymentTypes?.let {
                    val jsonArray = JsonArray()
                    for (paymentType in it) {
                        jsonArray.add(paymentType.paymentTypeId)
                    }
                    add("payment_type", jsonArray)
                }
            }
        }
    }
}
