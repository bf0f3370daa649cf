package com.telvilor.main.model

import android.location.Location
import app.promo.CashbackVoucher
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.util.ArrayList
import outlet.model.Category
import outlet.model.Outlet
import outlet.model.OutletPromo
import outlet.model.Store
import outlet.model.Voucher

class Dashboard : Serializable {

    //field key json = hot promo
    @SerializedName("hot_promo")
    var hotPromo: ArrayList<Voucher>? = null

    //field key json = merchant category list
    @SerializedName("merchant_category_list")
    var categories: ArrayList<Category>? = null

    //field key json = nearby
    @SerializedName("nearby")
    var nearbyStore: ArrayList<Store>? = null

    //field key json = promo code
    @SerializedName("promo_code")
    var promoForYou: ArrayList<CashbackVoucher>? = null

    //field key json = new_deals
    @SerializedName("new_deals")
    var newDeals: ArrayList<Voucher>? = null

    //field key json = deals
    @SerializedName("deals")
    var deals: ArrayList<OutletPromo>? = null

    //field key json = featured outlet list
    @SerializedName("featured_outlet_list")
    var outlets: ArrayList<Outlet>? = null

    @SerializedName("recommend")
    var recommend: ArrayList<Voucher>? = null

    @SerializedName("count_unread")
    var countUnread: Int = 0

    companion object {

        /**
         * With a null location the body is an empty object; no placeholder coordinates are sent.
         */
        fun createRequest(location: Location?): JsonObject {
            val request = JsonObject()
            if (location != null) {
                // Sent as one "lat,lng" string, e.g. latitude -6.2 and longitude 106.8 give
                // "-6.2,106.8". The comma joins them, so neither part may be reformatted with
                // commas.
                request.addProperty(
                    "current_location",
                    location.latitude.toString() + "," + location.longitude
                )
            }
            return request
        }
    }


}
