/*
 * Extends Address2 with nullable notes, addressBlok, addressNomor, addressRt, addressRw, latitude
 * and longitude fields, so one Gson-mapped object carries the base address keys as well as these.
 */
package app.model2

import com.google.gson.annotations.SerializedName

class DetailedAddress : Address2() {

    @SerializedName("address_notes")
    var addressNotes: String? = null

    @SerializedName("address_blok")
    var addressBlok: String? = null

    @SerializedName("address_nomor")
    var addressNomor: String? = null

    @SerializedName("address_rt")
    var addressRt: String? = null

    @SerializedName("address_rw")
    var addressRw: String? = null

    @SerializedName("address_latitude")
    var addressLatitude: Double? = null

    @SerializedName("address_longitude")
    var addressLongitude: Double? = null
}
