/*
 * Maps the header block of a transaction detail response, where amounts arrive both as a numeric
 * balance and as the strings "Nominal" and "Sisa_Saldo"; only the status, those two strings and
 * the outlet name are exposed.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Header block of an e-Gift transaction detail response.
 */
class TransactionHeader : Serializable {

    @SerializedName("tezgiftcard_id") private var giftCardId: Long? = 0L
    @SerializedName("tezgiftcard_mgiftstat_id") private var statusId: Int? = 0
    /**
     * Gson matches keys case-sensitively, so "Nominal" and "Sisa_Saldo" must keep this exact
     * capitalisation.
     */
    @SerializedName("Nominal") private var nominal: String? = null
    @SerializedName("tezgiftcard_balance") private var balance: Double? = 0.0
    @SerializedName("Sisa_Saldo") private var remainingBalance: String? = null
    @SerializedName("moutlet_nou") private var nou: Long? = 0L
    @SerializedName("moutlet_name") private var outletName: String? = null

    fun getStatusId(): Int? = statusId
    fun getNominal(): String? = nominal
    fun getRemainingBalance(): String? = remainingBalance
    fun getOutletName(): String? = outletName
}
