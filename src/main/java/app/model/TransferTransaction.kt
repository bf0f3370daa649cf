package app.model

import com.google.gson.annotations.SerializedName

/**
 * Adds transfer fields to everything in TransactionHistory; reffId starts at 0.
 */
class TransferTransaction : TransactionHistory() {
    @SerializedName("reff_id")
    val reffId: Int = 0
    @SerializedName("fitur_nou")
    val fiturNou: String? = null
    @SerializedName("transfer_detail")
    val transferDetail: MessageInfo? = null
    @SerializedName("method_trx")
    val methodTrx: String? = null

    // The names the receipt screens read the fields under: the transfer's sender and receiver,
    // the payment method, the feature number that picks the part's own detail screen, and the
    // part's reference id.
    val messageInfo: MessageInfo? get() = transferDetail
    val transactionMethod: String? get() = methodTrx
    val type: String? get() = fiturNou
    val id: Int get() = reffId

}
