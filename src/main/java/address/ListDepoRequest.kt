/*
 * Holds an optional latitude and longitude as strings, and each defaults to null when omitted.
 */
package address

import com.google.gson.annotations.SerializedName

data class  ListDepoRequest( @SerializedName("address_latitude") val addressLatitude: String? = null,
   @SerializedName("address_longitude") val addressLongitude: String? = null){
}
