/*
 * Holds one line of a bill as read from JSON (product name, unit price, quantity and total), with
 * setters private so values come only from deserialization.
 */
package payment3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BillDetail : Serializable {

        @SerializedName("product_name")
        var productName: String? = null
                private set

        @SerializedName("unit_price")
        var unitPrice: Long = 0
                private set

        @SerializedName("qty")
        var qty: Int = 0
                private set

        @SerializedName("total")
        var total: Long = 0
                private set

}
