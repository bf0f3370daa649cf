package app.util

import java.text.NumberFormat
import java.util.Locale

/**
 * Amount texts of the payment screens. Locale.ITALY groups thousands with dots, e.g. 1500000
 * gives "1.500.000" and, in rupiah, "Rp 1.500.000"; a negative amount keeps its minus sign.
 */
fun Number.inNumberFormat(): String = NumberFormat.getInstance(Locale.ITALY).format(this)

fun Number.inRupiah(): String = "Rp ${inNumberFormat()}"

/** The cash price text, in rupiah. */
fun Number.inCurrencyFormat(): String = inRupiah()
