/*
 * Gson model of a suggested item with id, name and two prices, exposing a display string for each
 * price.
 */
package com.telvilor.main.dranoto.model

import app.util.formatCurrency
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OtherDranotoForYou : Serializable{

    @SerializedName("mevoucher_id")
    var mevoucherId : Long = 0
        private set

    @SerializedName("mevoucher_name")
    var mevoucherName : String? = null
        private set

    @SerializedName("mevoucher_point_price")
    private var pointPrice : Double = 0.0

    @SerializedName("mevoucher_cash_price")
    private var cashPrice : Double? = 0.0

    /**
     * A null cash price yields an empty string; otherwise the formatted amount gets an "Rp "
     * prefix, while the point price gets none.
     */
    fun formatCashPrice(): String{
        return cashPrice?.let { "Rp ${formatCurrency(it)}" } ?: ""
    }

    fun formatPointPrice(): String{
        return "${formatCurrency(pointPrice)}"
    }
}
