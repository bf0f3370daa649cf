package outlet.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One entry in an outlet's list. type says whether it holds a deal or an dranoto.
 */
class OutletItem : Serializable {

    @SerializedName("deal")
    val deal: OutletPromo? = null

    @SerializedName("dranoto")
    val dranoto: Voucher? = null

    @SerializedName("type")
    private val type: Int = 0


    /**
     * Type 2 is a deal and type 1 an dranoto. Each also needs its object present, so a mismatched
     * item is neither.
     */
    val isDeal: Boolean
        get() = this.type == 2 && this.deal != null

    val isDranoto: Boolean
        get() = this.type == 1 && this.dranoto != null


    companion object OutletItemQuery {
        fun queryByOutlet(outletNou: Long): JsonObject {
            return JsonObject().apply {
                addProperty("outlet_nou", outletNou)
            }
        }
    }

}
