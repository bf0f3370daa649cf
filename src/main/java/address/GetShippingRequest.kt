/*
 * Holds a non-null date string under date_kirim and a non-null address id under address_id.
 */
package address

import com.google.gson.annotations.SerializedName

data class GetShippingRequest(
      @SerializedName("date_kirim") val date: String,
      @SerializedName("address_id") val addressId: Int
)
