package app.request

import json.JsonField

/**
 * Both ids are sent as strings under the mcity_ keys.
 */
class CityRequest(@JsonField("mcity_id") private val cityId: String,
                    @JsonField("mcity_province_id") private val provinceId: String)
