/*
 * Open Gson model for one history entry. Raw fields map the JSON, two category checks pick out
 * codes 102 and 105, and alias getters expose the fields under second names. TransferTransaction
 * extends it with transfer-only fields and aliases of its own.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class TransactionHistory : Serializable {
    /**
     * Private and read only through the two category checks; a 0 matches neither.
     */
    @SerializedName("category")
    private val category: Int = 0
    @SerializedName("id_trx")
    val idTrx: Int = 0
    @SerializedName("no_trx")
    val noTrx: String? = null
    @SerializedName("name")
    val name: String? = null
    /**
     * amount, sub_amount and amount_fee arrive separately; nothing here checks that amount equals
     * subAmount plus amountFee.
     */
    @SerializedName("amount")
    val amount: Long = 0
    @SerializedName("sub_amount")
    val subAmount: Long = 0
    @SerializedName("amount_fee")
    val amountFee: Long = 0
    @SerializedName("date")
    val date: Long = 0
    @SerializedName("status")
    val status: String? = null
    @SerializedName("category_icon_url")
    val categoryIconUrl: String? = null
    @SerializedName("header_icon_url")
    val headerIconUrl: String? = null
    @SerializedName("header_text")
    val headerText: String? = null
    @SerializedName("prod_name")
    private val prodName: String? = null
    @SerializedName("is_credit")
    val isCredit: Boolean = false


    fun isPaymentCategory(): Boolean {
        return this.category == 102
    }

    fun isTopUpCategory(): Boolean {
        return this.category == 105
    }

    // The names the history and receipt screens read the fields under.
    val title: String? get() = name
    /**
     * Each alias reads its backing field on every call and keeps no copy; for example, totalAmount
     * returns amount and nominal returns subAmount, so a nominal of 10000 with a fee of 1500 need
     * not add up to totalAmount unless the JSON did.
     */
    val imageUrl: String? get() = headerIconUrl
    val transactionNumber: String? get() = noTrx
    val isIncoming: Boolean get() = isCredit
    val isTopUp: Boolean get() = isTopUpCategory()
    val isPayment: Boolean get() = isPaymentCategory()
    val totalAmount: Long get() = amount
    val nominal: Long get() = subAmount
    val fee: Long get() = amountFee
    val description: String? get() = prodName
}
