package address

import json.JsonField

/**
 * Body carrying only the address id, serialised as "address_id".
 */
data class DeleteAddressRequest(
        @JsonField("address_id") val id: Int
)
