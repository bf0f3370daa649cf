package model2

import co.JsonField
import java.io.Serializable

/**
 * Open so that BannerDetail can extend it. Fields are filled only by JSON mapping.
 */
open class Banner : Serializable {

    @JsonField(value = "mbanner_id")
    var bannerId: Int = 0
        private set

    @JsonField(value = "mbanner_name")
    var bannerName: String? = null
        private set

    @JsonField(value = "mbanner_desc")
    var bannerDesc: String? = null
        private set

    @JsonField(value = "mbanner_image")
    var bannerImage: String? = null
        private set

    @JsonField(value = "publish_date")
    var publishDate: String? = null
        private set

}
