/*
 * Adds the snack list, description and value text read from the same JSON; the private setters
 * leave filling them to Gson.
 */
package app.model.cashback

import com.google.gson.annotations.SerializedName

class CashbackDetail : Cashback() {

    @SerializedName("mcb_snk")
    var snackList: ArrayList<String>? = null
        private set

    @SerializedName("mcb_desc")
    var description: String? = null
        private set

    @SerializedName("cashback_value_text")
    var cashbackText: String? = null
        private set

}
