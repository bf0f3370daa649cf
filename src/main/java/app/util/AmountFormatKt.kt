package app.util

/*
 * formatRupiah and the plain number format under the names the payment view models call them by:
 * inRupiah gives "Rp 15.000", inNumberFormat gives "15.000".
 */

@JvmName("inRupiahOf")
fun Int.inRupiah(): String = formatRupiah(this)

@JvmName("inRupiahOf")
fun Long.inRupiah(): String = formatRupiah(this)

@JvmName("inRupiahOf")
fun Double.inRupiah(): String = formatRupiah(this)

@JvmName("inNumberFormatOf")
fun Int.inNumberFormat(): String = formatNumber(this)

@JvmName("inNumberFormatOf")
fun Long.inNumberFormat(): String = formatNumber(this)

@JvmName("inNumberFormatOf")
fun Double.inNumberFormat(): String = formatCurrency(this)
