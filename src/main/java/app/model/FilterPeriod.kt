/*
 * Transaction-period filter value with fixed ids 0 to 4, built by the companion factories and
 * compared by both id and name.
 */
package app.model

class FilterPeriod(val id: Int, var name: String) {

    /**
     * Equality needs both id and the mutable name to match, so two periods with id 1 but different
     * names are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterPeriod) return false

        if (this.id != other.id) return false
        return this.name == other.name
    }

    override fun hashCode(): Int {
        var result = this.id
        result = 31 * result + this.name.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterPeriodHistory(id=$id, name=$name)"
    }

    companion object {

        /**
         * Each factory returns a new instance, which equals any other instance made by the same
         * factory.
         */
        fun createDefault(): FilterPeriod {
            return FilterPeriod(0, "Pilih Periode Transaksi")
        }

        fun createToday(): FilterPeriod {
            return FilterPeriod(1, "Hari ini")
        }

        fun createThisWeek(): FilterPeriod {
            return FilterPeriod(2, "Minggu ini")
        }

        fun createThisMonth(): FilterPeriod {
            return FilterPeriod(3, "Bulan ini")
        }

        fun createLastMonth(): FilterPeriod {
            return FilterPeriod(4, "Bulan lalu")
        }
    }
}
