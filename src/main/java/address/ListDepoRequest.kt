package address

import json.JsonField

/**
 * Coordinates are strings here, unlike the Double coordinates in AddOrEditAddressRequest.
 */
data class  ListDepoRequest( @JsonField("address_latitude") val addressLatitude: String? = null,
   @JsonField("address_longitude") val addressLongitude: String? = null){
}
