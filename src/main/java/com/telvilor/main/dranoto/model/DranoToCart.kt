/*
 * Describes one cart line of a voucher purchase, meaning the voucher id, the quantity and an
 * optional store. DranoToPromoDetail serialises it with Gson into its redeem request.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import outlet.model.Store

class DranoToCart {

    @SerializedName("mevoucher_id")
    var mevoucherId : Long = 0

    @SerializedName("qty")
    var qty : Long = 0

    @SerializedName("store_nou")
    var storeNou : Long? = null

    companion object {
        /**
         * Each null argument leaves its field at the default: a null detail gives mevoucherId 0, a
         * null quantity gives qty 0, and a null store keeps storeNou null.
         */
        fun create(dranoToDetail: DranoToPromoDetail?, quantity: Long?, dranoToStore: Store?): DranoToCart {
            val dranoToCart = DranoToCart()
            if (dranoToDetail != null) {
                dranoToCart.mevoucherId = dranoToDetail.mevoucherId
            }
            if (quantity != null) {
                dranoToCart.qty = quantity
            }
            if (dranoToStore != null) {
                dranoToCart.storeNou = dranoToStore.nou
            }
            return dranoToCart
        }
    }
}
