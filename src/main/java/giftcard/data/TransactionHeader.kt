package giftcard.data

import co.c_2
import java.io.Serializable

/**
 * Header block of an e-Gift transaction detail response.
 */
class TransactionHeader : Serializable {

    @c_2("tezgiftcard_id") private var giftCardId: Long? = 0L
    @c_2("tezgiftcard_mgiftstat_id") private var statusId: Int? = 0
    /**
     * Nominal and remaining balance arrive as strings, while balance is a Double that has no
     * getter.
     */
    @c_2("Nominal") private var nominal: String? = null
    @c_2("tezgiftcard_balance") private var balance: Double? = 0.0
    @c_2("Sisa_Saldo") private var remainingBalance: String? = null
    @c_2("moutlet_nou") private var nou: Long? = 0L
    @c_2("moutlet_name") private var outletName: String? = null

    fun getStatusId(): Int? = statusId
    fun getNominal(): String? = nominal
    fun getRemainingBalance(): String? = remainingBalance
    fun getOutletName(): String? = outletName
}
