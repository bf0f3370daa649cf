package address

import json.JsonField

data class AddOrEditAddressRequest(
        @JsonField("address_id") val id: Int,
        @JsonField("address_title") val title: String?,
        @JsonField("receiver_name") val receiverName: String?,
        @JsonField("receiver_mobile") val receiverMobile: String?,
        @JsonField("address") val address: String?,
        @JsonField("address_notes") val note: String?,
        @JsonField("address_blok") val blok: String?,
        @JsonField("address_nomor") val no: String?,
        @JsonField("address_rt") val rt: String?,
        @JsonField("address_rw") val rw: String?,
        @JsonField("address_latitude") val lat: Double?,
        @JsonField("address_longitude") val lng: Double?,
        @JsonField("address_is_default") val isDefault: Boolean?
)
