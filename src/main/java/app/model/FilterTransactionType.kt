/*
 * Transaction-type filter value whose ids 102 and 105 match the category codes TransactionHistory
 * checks for, plus 0 from createAll.
 */
package app.model

/**
 * name is private and is read only by equals, hashCode and toString.
 */
class FilterTransactionType(val id: Int, private val name: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterTransactionType) return false

        if (this.id != other.id) return false
        return this.name == other.name
    }

    /**
     * Uses the multiply-by-31 pattern over id and name, matching equals so that equal values hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = this.id
        result = 31 * result + this.name.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterTransactionTypeHistory(id=$id, name=$name)"
    }

    companion object {

        fun createAll(): FilterTransactionType {
            return FilterTransactionType(0, "Semua")
        }

        fun createPayment(): FilterTransactionType {
            return FilterTransactionType(102, "Payment")
        }

        fun createTopUp(): FilterTransactionType {
            return FilterTransactionType(105, "Top UP")
        }
    }
}
