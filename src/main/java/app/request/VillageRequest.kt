/*
 * Sends a village id along with a parent id, which Gson writes under mvillage_district_id.
 */
package app.request

import com.google.gson.annotations.SerializedName

class VillageRequest(@SerializedName("mvillage_id") private val villageId: String,
                        @SerializedName("mvillage_district_id") private val districIdOrCityId: String)
