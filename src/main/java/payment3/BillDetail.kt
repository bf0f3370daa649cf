package payment3

import json.JsonField
import java.io.Serializable

/**
 * One line item of BillPayment's bill_detail list. The private setters keep every field read-only
 * to callers.
 */
class BillDetail : Serializable {

        @JsonField("product_name")
        var productName: String? = null
                private set

        @JsonField("unit_price")
        var unitPrice: Long = 0
                private set

        @JsonField("qty")
        var qty: Int = 0
                private set

        @JsonField("total")
        var total: Long = 0
                private set

}
