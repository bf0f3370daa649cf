@file:JvmName("TimestampUtilsKt")

package app.util

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatNumber(timestamp: Long): String = NumberFormat.getInstance(Locale.ITALY).format(timestamp)

fun formatRupiah(timestamp: Long): String = "Rp ${formatNumber(timestamp)}"

/**
 * The timestamp is in seconds and is scaled to milliseconds; e.g. 1 gives 1000 ms.
 */
fun toDate(timestamp: Long): Date = Date(timestamp * 1000)

/**
 * Also treats the timestamp as seconds and formats with Indonesian month names.
 */
fun formatWithPattern(timestamp: Long, format: String): String =
    SimpleDateFormat(format, Locale("id")).format(timestamp * 1000)

/** formatNumber and formatRupiah called on the amount. */
@JvmName("formatNumberOf")
fun Long.formatNumber(): String = formatNumber(this)

@JvmName("formatRupiahOf")
fun Long.formatRupiah(): String = formatRupiah(this)

/** formatWithPattern called on the timestamp. */
@JvmName("formatWithPatternOf")
fun Long.formatWithPattern(format: String): String = formatWithPattern(this, format)

/** The same conversion called on the timestamp itself (seconds). */
@JvmName("toDateOf")
fun Long.toDate(): Date = toDate(this)
