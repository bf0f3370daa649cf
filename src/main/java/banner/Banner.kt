/*
 * Gson-mapped banner holding an id and image string, set only from parsing.
 */
package banner

import com.google.gson.annotations.SerializedName

class Banner {
    @SerializedName("mbanner_id")
    var bannerId: Int = 0
        private set

    @SerializedName("mbanner_image")
    var bannerImage: String? = null
        private set
}
