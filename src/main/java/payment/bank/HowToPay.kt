package payment.bank

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable Gson-mapped group of payment instruction steps, with value equality over its id,
 * name and instruction list.
 */
class HowToPay : Serializable {
    @field:SerializedName("mpayinst_id")
    var mpayinstId: Int = 0
        private set

    @field:SerializedName("mpayinst_name")
    lateinit var mpayinstName: String
        private set

    @field:SerializedName("payment_instruction")
    lateinit var paymentInstruction: List<String>
        private set

    /**
     * Two objects are equal only when the id, the name and the instruction list all match, with
     * the lists compared element by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HowToPay) return false

        if (mpayinstId != other.mpayinstId) return false
        if (mpayinstName != other.mpayinstName) return false
        if (paymentInstruction != other.paymentInstruction) return false

        return true
    }

    /**
     * Combines the same three fields as equals using the 31-multiplier pattern, so equal objects
     * hash alike; reading unset lateinit fields here throws.
     */
    override fun hashCode(): Int {
        var result = mpayinstId
        result = 31 * result + mpayinstName.hashCode()
        result = 31 * result + paymentInstruction.hashCode()
        return result
    }

    override fun toString(): String {
        return "HowToPay(mpayinstId=$mpayinstId, mpayinstName=$mpayinstName, paymentInstruction=$paymentInstruction)"
    }

}
