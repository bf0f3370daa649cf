/*
 * Wraps a single address id, which Gson serializes under the key address_id.
 */
package address

import com.google.gson.annotations.SerializedName

data class AddressDetailRequest(
        @SerializedName("address_id") val id: Int
)
