package app.model

import json.JsonField
import java.io.Serializable

/**
 * Only countryName can be read outside the class; the id and ISO3 code are private.
 */
class Country : Serializable {
    @JsonField("mcountry_id")
    private val countryId: String? = null
    @JsonField("mcountry_iso3")
    private val countryIso3: String? = null
    @JsonField("mcountry_name")
    val countryName: String? = null


}
