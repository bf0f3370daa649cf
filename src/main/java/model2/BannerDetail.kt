/*
 * Adds the mbanner_detail text to the Banner fields.
 */
package model2

import com.google.gson.annotations.SerializedName

class BannerDetail : Banner() {

    @SerializedName(value = "mbanner_detail")
    var bannerDetail: String? = null
        private set

}
