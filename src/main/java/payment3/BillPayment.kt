/*
 * Holds a bill payment record mapped from JSON by its SerializedName keys: Long amounts, a list of
 * BillDetail lines, a process date and a status id. Setters are private, so values arrive through
 * deserialization and are read through the getters. The companion builds the small JsonObject
 * request bodies that carry a pending transaction id or a PIN.
 */
package payment3

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class BillPayment : Serializable {

        @SerializedName("request_payment_id")
        var requestPaymentId: Long = 0
                private set

        @SerializedName("mobile_number")
        private var mobileNumber: String? = null

        @SerializedName("total_payment")
        var totalPayment: Long = 0
                private set

        @SerializedName("discount")
        var discount: Long = 0
                private set

        @SerializedName("tax")
        var tax: Long = 0
                private set

        @SerializedName("merchant_invoice_no")
        var merchantInvoiceNo: String? = null
                private set

        @SerializedName("merchant_trx_id")
        private var merchantTrxId: String? = null

        @SerializedName("ez_trx_id")
        private var ezTrxId: String? = null

        @SerializedName("bill_detail")
        var billDetail: ArrayList<BillDetail>? = null
                private set

        @SerializedName("process_date")
        var processDate: Long = 0
                private set

        @SerializedName("status_id")
        var statusId: Int = 0
                private set

        companion object FACTORY {
                /**
                 * Returns an object with the single key pending_trans_id; a null id is stored as
                 * JSON null.
                 */
                fun buildPendingTransRequest(pendingTransId: String?) : JsonObject {
                        val json = JsonObject()
                        json.addProperty("pending_trans_id", pendingTransId)
                        return json
                }

                /**
                 * Puts both values in one object, e.g. pin "123456" and treqpayId 42 give
                 * {"pin":"123456","treqpay_id":42}; a null argument becomes JSON null.
                 */
                fun buildPinRequest(pin: String?, treqpayId: Long?) : JsonObject {
                        val json = JsonObject()
                        json.addProperty("pin", pin)
                        json.addProperty("treqpay_id", treqpayId)
                        return json
                }
        }

}
