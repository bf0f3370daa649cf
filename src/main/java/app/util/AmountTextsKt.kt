package app.util

/** The cash price text, in rupiah. */
fun Long.inCurrencyFormat(): String = inRupiah()
