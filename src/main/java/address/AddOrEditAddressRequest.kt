/*
 * Holds the fields for adding or editing a saved address, and Gson maps each property to the
 * snake_case JSON key in its annotation. Only the id is non-nullable. Every other field may be
 * null, and Gson by default leaves null fields out when it serializes.
 */
package address

import com.google.gson.annotations.SerializedName

data class AddOrEditAddressRequest(
        @SerializedName("address_id") val id: Int,
        @SerializedName("address_title") val title: String?,
        @SerializedName("receiver_name") val receiverName: String?,
        @SerializedName("receiver_mobile") val receiverMobile: String?,
        @SerializedName("address") val address: String?,
        @SerializedName("address_notes") val note: String?,
        @SerializedName("address_blok") val blok: String?,
        @SerializedName("address_nomor") val no: String?,
        @SerializedName("address_rt") val rt: String?,
        @SerializedName("address_rw") val rw: String?,
        @SerializedName("address_latitude") val lat: Double?,
        @SerializedName("address_longitude") val lng: Double?,
        @SerializedName("address_is_default") val isDefault: Boolean?
)
