/*
 * Describes a payment currency read from JSON. Three flags test the private id against 101, 102
 * and 103. A missing id makes all three flags false.
 */
package zaldero

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentCurrency : Serializable {

    @SerializedName(value = "mpaycurr_id")
    private var currencyId: Int? = null

    @SerializedName(value = "mpaycurr_name")
    var currencyName: String? = null

    /**
     * Defaults to false when the JSON has no mpaycurr_is_currency key. PaymentPricing.isRupiah
     * reads this flag.
     */
    @SerializedName(value = "mpaycurr_is_currency")
    val isCurrency: Boolean = false

    val isCurrencyTypeTwo: Boolean
        get() = currencyId != null && currencyId == CURRENCY_CODE_TWO

    val isCurrencyTypeThree: Boolean
        get() = currencyId != null && currencyId == CURRENCY_CODE_THREE

    val isCurrencyTypeOne: Boolean
        get() = currencyId != null && currencyId == CURRENCY_CODE_ONE

    companion object {
        private val CURRENCY_CODE_ONE = 101
        private val CURRENCY_CODE_TWO = 102
        private val CURRENCY_CODE_THREE = 103
    }
}
