/*
 * Pairs a city id with its province id under Gson's mcity_ keys.
 */
package app.request

import com.google.gson.annotations.SerializedName

class CityRequest(@SerializedName("mcity_id") private val cityId: String,
                    @SerializedName("mcity_province_id") private val provinceId: String)
