package app.model2

import json.JsonField

/**
 * Adds optional detail fields; the coordinates are nullable Doubles, so a missing location stays
 * distinct from 0.0.
 */
class DetailedAddress : Address2() {

    @JsonField("address_notes")
    var addressNotes: String? = null

    @JsonField("address_blok")
    var addressBlok: String? = null

    @JsonField("address_nomor")
    var addressNomor: String? = null

    @JsonField("address_rt")
    var addressRt: String? = null

    @JsonField("address_rw")
    var addressRw: String? = null

    @JsonField("address_latitude")
    var addressLatitude: Double? = null

    @JsonField("address_longitude")
    var addressLongitude: Double? = null
}
