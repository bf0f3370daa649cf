package app.model2

import com.google.gson.annotations.SerializedName

/**
 * A pickup depot offered in place of a delivery address; its name stands where the receiver's
 * name would.
 */
class DepoAddressItem : Address2() {

    @SerializedName("depo_name")
    var depoName: String? = null
        private set
}
