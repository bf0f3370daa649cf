/*
 * A Serializable courier record that Gson fills from expedisi_id, nama, price and the timeframe
 * list of SelectableOption.
 */
package model2

import app.model2.SelectableOption
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Courier : Serializable {

    @SerializedName(value = "expedisi_id")
    var expeditionId: Int = 0
        private set

    @SerializedName(value = "nama")
    var courierName: String? = null
        private set

    @SerializedName(value = "price")
    var price: Long = 0L
        private set

    @SerializedName(value = "timeframe")
    var timeframes: ArrayList<SelectableOption>? = null
        private set

    /**
     * True only when expeditionId equals 102, so a missing key, which leaves 0, gives false.
     */
    val isExpeditionType102: Boolean get() {
        return expeditionId == 102
    }

    companion object {

    }

}
