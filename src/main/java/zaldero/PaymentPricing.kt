/*
 * Models a product price read from JSON, together with its optional currency. The value is
 * formatted through formatNumber and prefixed with "Rp " when the currency is flagged as a
 * currency.
 */
package zaldero

import app.util.formatNumber
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentPricing : Serializable {

    @SerializedName(value = "mproductpricing_id")
    private val pricingId: Int? = null

    @SerializedName(value = "mproductpricing_product_id")
    private val productId: Int? = null

    @SerializedName(value = "mproductpricing_value")
    val value: Long = 0L

    @SerializedName(value = "mproductpricing_currency_id")
    private val currencyId: Int? = null

    @SerializedName(value = "mproductpricing_is_active")
    val active: Boolean = false

    @SerializedName(value = "mpayment_currency")
    val currency: PaymentCurrency? = null

    val isRupiah: Boolean
        get() = currency != null && currency.isCurrency

    fun formatValue(): String {
        try {
            // The local variable shadows the field, so this.value is needed to reach the raw Long.
            var value = formatNumber(this.value)
            if (isRupiah) {
                value = "Rp $value"
            }
            return value
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        }

        // Reached only if formatNumber throws one of the two caught exceptions. It returns the
        // bare number without the "Rp " prefix, for example "15000".
        return "" + this.value
    }
}
