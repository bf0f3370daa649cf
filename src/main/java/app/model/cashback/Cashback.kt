/*
 * Gson-mapped cashback record: the value string plus a type id that the two flags compare with 101
 * and 102; a missing id stays 0, so both flags are false.
 */
package app.model.cashback

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Cashback : Serializable {

    @SerializedName("cashback_value")
    var cashbackValue: String? = null
        private set

    @SerializedName("mcb_mcbtype_id")
    private var mcbTypeId: Int = 0

    @SerializedName("mcbtype_name")
    private var mcbTypeName: String? = null

    val isType101: Boolean
        get() = mcbTypeId == 101

    val isType102: Boolean
        get() = mcbTypeId == 102

    companion object
}
