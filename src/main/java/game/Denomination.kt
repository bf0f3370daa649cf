/*
 * Gson-mapped game top-up denomination with an id, a name, a currency value, an amount and points,
 * all Java-serializable. The amount and points are also offered as display text, through
 * formatRupiah and formatNumber.
 */
package game

import app.util.formatNumber
import app.util.formatRupiah
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Denomination : Serializable {

    @SerializedName("denom_id")
    private var id: String? = null

    @SerializedName("denom_name")
    private var name: String? = null

    @SerializedName("denom_curency")
    private var currency: Long = 0

    @SerializedName("denom_amount")
    private var amount: Long = 0

    @SerializedName("denom_ezeepoint")
    private var ezeePoint: Long = 0

    fun getAmount() : Long {
        return amount
    }

    /** The amount as rupiah text, as the confirmation screen shows it. */
    val price: String get() = getFormattedAmount()

    /**
     * price returns exactly this text, so both always agree.
     */
    fun getFormattedAmount() : String {
        return formatRupiah(amount)
    }

    fun getEzeePoint() : Long {
        return ezeePoint
    }

    fun getId() : String? {
        return id
    }

    fun getDenomName() : String? {
        return name
    }

    fun getFormattedEzeePoint() : String? {
        return formatNumber(ezeePoint)
    }
}
