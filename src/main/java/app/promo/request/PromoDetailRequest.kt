/*
 * Request body with one nullable guid, serialized under the key guid.
 */
package app.promo.request

import com.google.gson.annotations.SerializedName

data class PromoDetailRequest(
    @field:SerializedName("guid")
    private val guid: String?
)
