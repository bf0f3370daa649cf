/*
 * Maps one line of a transaction detail, exposing the code, transaction name, transaction code,
 * detail text, debit amount and edit date, some through getter functions and some as read-only
 * properties.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A single line of an e-Gift transaction detail.
 */
class TransactionItem : Serializable {

    @SerializedName("tezgiftcard_id") private var giftCardId: Long? = 0L
    @SerializedName("tezgiftcard_code") private var code: String? = null
    @SerializedName("tezgift_id") private var tezgiftId: Int? = 0
    @SerializedName("tezgift_docno") private var docNo: String? = null
    @SerializedName("tezgift_fitur_trx_name") private var trxName: String? = null
    @SerializedName("tezgift_fitur_trx_code") private var trxCode: String? = null
    @SerializedName("tezgift_edtdt") private var date: Long? = 0L
    @SerializedName("Detail_Transaction") private var detail: String? = null
    /**
     * The debit amount arrives as a String, so any arithmetic on it needs parsing by the caller.
     */
    @SerializedName("amount_debit") private var amountDebit: String? = null

    fun getTezgiftcardCode(): String? = code
    fun getTransactionName(): String? = trxName
    val transactionCode: String? get() = trxCode
    fun getTransactionDetail(): String? = detail
    fun getAmountDebit(): String? = amountDebit
    /**
     * Reads "tezgift_edtdt", which defaults to 0 when the key is absent but is null if the JSON
     * holds null.
     */
    val editDate: Long? get() = date
}
