/*
 * Describes a payment method read from JSON, with its fee, icon, virtual account prefix and
 * instruction list. Boolean flags compare the private category id against PaymentCategory getters,
 * and the payment type id against the companion constants 1, 2 and 13. A null id makes every flag
 * in its group false.
 */
package zaldero

import com.telvilor.main.ppob.homeppob.model.PaymentCategory
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentType : Serializable {

    @SerializedName(value = "mpaytype_id")
    val paymentTypeId: Int? = null

    @SerializedName(value = "mpaytype_name")
    val paymentTypeName: String? = null

    @SerializedName(value = "mpaytype_currency_id")
    private val currencyId: Int? = null

    @SerializedName(value = "mpaytype_category_id")
    private val categoryId: Int? = null

    @SerializedName(value = "mpaytype_virtual_acc_prefix")
    val virtualAccPrefix: String? = null

    /**
     * Falls back to 0 when the JSON has no mpaytype_fee key.
     */
    @SerializedName(value = "mpaytype_fee")
    val fee: Int = 0

    @SerializedName(value = "mpaytype_icon")
    val icon: String? = null

    @SerializedName(value = "mpaytype_how_to_pay_url")
    private val howToPayUrl: String? = null

    /**
     * Has the same list type that HowToPaymentAdapter accepts. It stays null when the key is
     * absent.
     */
    @SerializedName(value = "payment_instruction")
    val paymentInstructions: ArrayList<PaymentInstruction>? = null

    /**
     * The flag names do not follow the getter names. First maps to getCategoryTwo, Second to
     * getCategoryFive, Third to getCategoryThree, Fourth to getCategoryEight and Fifth to
     * getCategoryFour.
     */
    val isCategoryFirst: Boolean
        get() = categoryId != null && categoryId == PaymentCategory.getCategoryTwo()

    val isCategorySecond: Boolean
        get() = categoryId != null && categoryId == PaymentCategory.getCategoryFive()

    val isCategoryThird: Boolean
        get() = categoryId != null && categoryId == PaymentCategory.getCategoryThree()

    val isCategoryFourth: Boolean
        get() = categoryId != null && categoryId == PaymentCategory.getCategoryEight()

    val isCategoryFifth: Boolean
        get() = categoryId != null && categoryId == PaymentCategory.getCategoryFour()

    val isPaymentTypeOne: Boolean
        get() = paymentTypeId != null && paymentTypeId == PAYMENT_TYPE_ONE

    val isPaymentTypeTwo: Boolean
        get() = paymentTypeId != null && paymentTypeId == PAYMENT_TYPE_TWO

    /**
     * Type 13 has no public getter in the companion, so callers can test for it only through this
     * flag.
     */
    val isPaymentTypeThirteen: Boolean
        get() = paymentTypeId != null && paymentTypeId == PAYMENT_TYPE_THIRTEEN

    companion object {

        private val PAYMENT_TYPE_ONE = 1
        private val PAYMENT_TYPE_TWO = 2
        private val PAYMENT_TYPE_THIRTEEN = 13

        /**
         * Exposes constant 1 so callers can compare ids without using the private field.
         */
        fun getPaymentTypeOne(): Int {
            return PAYMENT_TYPE_ONE
        }

        fun getPaymentTypeTwo(): Int {
            return PAYMENT_TYPE_TWO
        }
    }
}
