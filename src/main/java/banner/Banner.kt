package banner

import co.JsonField

/**
 * Fields are filled from JSON by the annotated keys, and only this class can assign them.
 */
class Banner {
    @JsonField("mbanner_id")
    var bannerId: Int = 0
        private set

    @JsonField("mbanner_image")
    var bannerImage: String? = null
        private set
}
