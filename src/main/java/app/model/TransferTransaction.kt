package app.model

import json.JsonField

/**
 * Adds transfer fields to everything in TransactionHistory; reffId starts at 0.
 */
class TransferTransaction : TransactionHistory() {
    @JsonField("reff_id")
    val reffId: Int = 0
    @JsonField("fitur_nou")
    val fiturNou: String? = null
    @JsonField("transfer_detail")
    val transferDetail: MessageInfo? = null
    @JsonField("method_trx")
    val methodTrx: String? = null

}
