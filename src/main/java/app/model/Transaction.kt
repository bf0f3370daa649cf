/*
 * Maps one transaction record from JSON and formats its amount and saldo as rupiah strings for
 * display. isSuccess reads only statusId, and absent keys keep the declared defaults.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.util.Locale

class Transaction {

    @SerializedName("trans_id")
    var transId: String? = null
        private set

    @SerializedName("merchant_name")
    var merchantName: String? = null
        private set

    @SerializedName("merchant_logo")
    var merchantLogo: String? = null
        private set

    @SerializedName("amount")
    private var amount: Long = 0L

  
    @SerializedName("saldo")
    private var saldo: Long = 0L

    @SerializedName("status_id")
    private var statusId: Int = 0
    
    @SerializedName("treqpay_id")
    var treqpayId: Long? = 0L
        private set

    // =========================
    // Helpers (UI)
    // =========================

    fun formatAmount(): String {
        // Locale.ITALY groups thousands with dots, so an amount of 1500000 gives "Rp 1.500.000",
        // and the default 0 gives "Rp 0".
        return "Rp " + NumberFormat
            .getInstance(Locale.ITALY)
            .format(amount)
    }

    fun formatSaldo(): String {
        return "Rp " + NumberFormat
            .getInstance(Locale.ITALY)
            .format(saldo)
    }

    fun isSuccess(): Boolean {
        // Only a status_id of 101 counts, so the default 0 yields false.
        return statusId == 101
    }

    companion object
}
