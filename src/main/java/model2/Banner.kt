/*
 * A Serializable banner record filled by Gson from keys beginning with mbanner and from
 * publish_date. Private setters leave app code able only to read, and the class is open so
 * BannerDetail can extend it.
 */
package model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Banner : Serializable {

    @SerializedName(value = "mbanner_id")
    var bannerId: Int = 0
        private set

    @SerializedName(value = "mbanner_name")
    var bannerName: String? = null
        private set

    @SerializedName(value = "mbanner_desc")
    var bannerDesc: String? = null
        private set

    @SerializedName(value = "mbanner_image")
    var bannerImage: String? = null
        private set

    @SerializedName(value = "publish_date")
    var publishDate: String? = null
        private set

}
