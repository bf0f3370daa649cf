package address

import json.JsonField

/**
 * The date is a plain string; no format is checked here.
 */
data class GetShippingRequest(
      @JsonField("date_kirim") val date: String,
      @JsonField("address_id") val addressId: Int
)
