package app.order

import json.JsonField
import java.io.Serializable

/**
 * Held in Order.items, so it must stay Serializable.
 */
class OrderItem : Serializable {

    @JsonField("torditem_prod_image")
    var image: String? = null

    @JsonField("torditem_prod_name")
    var name: String? = null

    @JsonField("torditem_berat")
    var weight: Int = 0

    @JsonField("msatberat_name")
    var weightUnitName: String? = null

    @JsonField("torditem_qty")
    var qty: Int = 0

    @JsonField("mstatjual_name")
    var salesTypeName: String? = null

    @JsonField("torditem_total")
    var total: Int = 0

    @JsonField("torditem_harga_satuan")
    var unitPrice: Int = 0

    @JsonField("mprodpromo_price_value")
    var promoPrice: Int = 0

    /**
     * Null when no percentage is set. hasPromoPercent checks only this field, not promoPrice.
     */
    @JsonField("mprodpromo_percent")
    var promoPercent: Float? = null

    @JsonField("mprod_mstatstok_id")
    var stockId: Int = 0

    val hasPromoPercent: Boolean
        get() = promoPercent != null

    /**
     * stockId defaults to 0, so a fresh item is neither type 1 nor type 2.
     */
    val isStockType1: Boolean
        get() = stockId == 1

    val isStockType2: Boolean
        get() = stockId == 2
}
