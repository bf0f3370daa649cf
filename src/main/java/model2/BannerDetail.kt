package model2

import co.JsonField

/**
 * Banner plus the detail text from "mbanner_detail".
 */
class BannerDetail : Banner() {

    @JsonField(value = "mbanner_detail")
    var bannerDetail: String? = null
        private set

}
