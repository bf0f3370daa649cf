/*
 * Gson-mapped mobile game: code, name, image, payment-option flags, program and a list of
 * PaymentType entries. The public properties have private setters, so other Kotlin code can read
 * them but not change them. The flags are exposed a second time under the names the payment screen
 * reads. The list helpers filter paymentMethods by PaymentType predicates. When the list is
 * missing, the filters return an empty list and the find methods return null.
 */
package game

import com.google.gson.annotations.SerializedName
import zaldero.PaymentType
import java.io.Serializable

class MobileGame : Serializable {

    @SerializedName("mgame_code")
    var code: String? = null
        private set

    @SerializedName("mgame_name")
    var name: String? = null
        private set

    @SerializedName("mgame_img_url")
    var imageUrl: String? = null
        private set

    @SerializedName("mgame_is_redeem_payment")
    var isRedeemPayment: Boolean = false
        private set

    @SerializedName("mgame_is_branelia_payment")
    var isBraneliaPayment: Boolean = false
        private set

    @SerializedName("mgame_is_cash_payment")
    var isCashPayment: Boolean = false
        private set

    @SerializedName("mgame_is_gift_card_payment")
    var isGiftCardPayment: Boolean = false
        private set

    @SerializedName("mprogram_pgm_id")
    private var programId: Long = 0

    @SerializedName("mprogram_name")
    var programName: String? = null
        private set

    @SerializedName("payment_method")
    private var paymentMethods: ArrayList<PaymentType>? = null

    /** The payment flags under the names the payment screen reads. */
    val isCashEnabled: Boolean get() = isCashPayment

    /**
     * The card flag reads isBraneliaPayment, not isGiftCardPayment.
     */
    val isCardEnabled: Boolean get() = isBraneliaPayment

    val isRedeemEnabled: Boolean get() = isRedeemPayment

    /** The virtual account offered for cash payment: the first cash payment method. */
    val paymentType: PaymentType? get() = getPaymentsForCash().firstOrNull()

    fun isEzeePointProgram() : Boolean {
        return programId == 10002L
    }

    /**
     * Never returns null: a missing paymentMethods gives an empty list.
     */
    fun getPaymentsForCash() : List<PaymentType> {
        return paymentMethods?.filter { it.isCategoryFirst }?.toList() ?: ArrayList()
    }

    fun getAvailablePayments() : List<PaymentType> {
        return paymentMethods?.filter { it.isCategoryThird }?.toList() ?: ArrayList()
    }

    /**
     * Returns the first matching entry, or null when none match or the list is missing. The two
     * find methods below work the same way.
     */
    fun findGiftCardPayment() : PaymentType? {
        return paymentMethods?.firstOrNull { it.isPaymentTypeTwo }
    }

    fun findBraneliaPayment() : PaymentType? {
        return paymentMethods?.firstOrNull { it.isPaymentTypeThirteen }
    }

    fun findRedeemPayment() : PaymentType? {
        return paymentMethods?.firstOrNull { it.isPaymentTypeOne }
    }
}
