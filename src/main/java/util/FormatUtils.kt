package util

import app.util.formatRupiah
import app.util.formatWithPattern

/**
 * Formats the wallet receipts' values: dates given in seconds, and amounts in rupiah.
 */
object FormatUtils {

    /** [date] in seconds, in [pattern] with Indonesian month names. */
    fun formatDate(date: Long, pattern: String): String = formatWithPattern(date, pattern)

    /** [amount] as rupiah, e.g. 15000 gives "Rp 15.000". */
    fun formatCurrency(amount: Long): String = formatRupiah(amount)
}
