/*
 * Holds one line of an order as Gson reads it; it is Serializable so Order can be serialized with
 * its items list.
 */
package app.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderItem : Serializable {

    @SerializedName("torditem_prod_image")
    var image: String? = null

    @SerializedName("torditem_prod_name")
    var name: String? = null

    @SerializedName("torditem_berat")
    var weight: Int = 0

    @SerializedName("msatberat_name")
    var weightUnitName: String? = null

    @SerializedName("torditem_qty")
    var qty: Int = 0

    @SerializedName("mstatjual_name")
    var salesTypeName: String? = null

    @SerializedName("torditem_total")
    var total: Int = 0

    @SerializedName("torditem_harga_satuan")
    var unitPrice: Int = 0

    @SerializedName("mprodpromo_price_value")
    var promoPrice: Int = 0

    /**
     * Nullable so an absent percent stays distinct from 0; promoPrice, by contrast, defaults to 0
     * and cannot show absence.
     */
    @SerializedName("mprodpromo_percent")
    var promoPercent: Float? = null

    @SerializedName("mprod_mstatstok_id")
    var stockId: Int = 0

    /**
     * True even for a percent of 0, since only null counts as absent.
     */
    val hasPromoPercent: Boolean
        get() = promoPercent != null

    /**
     * With stockId 0, as when the key is missing, both stock flags are false.
     */
    val isStockType1: Boolean
        get() = stockId == 1

    val isStockType2: Boolean
        get() = stockId == 2
}
