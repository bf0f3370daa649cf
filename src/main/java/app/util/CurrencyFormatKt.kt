package app.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Locale.ITALY groups thousands with dots, e.g. 1500000.0 gives 1.500.000.
 */
fun formatCurrency(value: Double): String = NumberFormat.getInstance(Locale.ITALY).format(value)

fun formatRupiah(value: Double): String = "Rp ${formatCurrency(value)}"

/** A whole amount grouped the same way, e.g. 6500 gives 6.500. */
fun formatCurrency(value: Int): String = formatCurrency(value.toDouble())

/** formatCurrency and formatRupiah called on the amount. */
@JvmName("formatCurrencyOf")
fun Double.formatCurrency(): String = formatCurrency(this)

@JvmName("formatRupiahOf")
fun Double.formatRupiah(): String = formatRupiah(this)
