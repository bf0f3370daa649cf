/*
 * Gson-mapped active flag and Long balance, with the balance read from the saldo key; both are
 * read-only outside the class.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentBalance : Serializable {
    @field:SerializedName("is_active")
    var isActive = false
        private set
    @field:SerializedName("saldo")
    var balance: Long = 0
        private set
}
