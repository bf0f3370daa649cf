package app.request

import json.JsonField

/**
 * The second value always goes out under mvillage_district_id.
 */
class VillageRequest(@JsonField("mvillage_id") private val villageId: String,
                        @JsonField("mvillage_district_id") private val districIdOrCityId: String)
