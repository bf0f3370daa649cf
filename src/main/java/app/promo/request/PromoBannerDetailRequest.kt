/*
 * Request body with a non-null banner id, sent under the camel-case key bannerId.
 */
package app.promo.request

import com.google.gson.annotations.SerializedName

data class PromoBannerDetailRequest(
    @field:SerializedName("bannerId")
    private val id: Int
)
