/*
 * Gson-mapped, Serializable country entry whose id and ISO3 code stay private, leaving only
 * countryName readable.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Country : Serializable {
    @SerializedName("mcountry_id")
    private val countryId: String? = null
    @SerializedName("mcountry_iso3")
    private val countryIso3: String? = null
    @SerializedName("mcountry_name")
    val countryName: String? = null


}
