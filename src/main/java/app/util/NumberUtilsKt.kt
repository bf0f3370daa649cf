/*
 * Formats counts and amounts for display and converts dp to pixels. `formatCompactCount` shortens
 * large counts with "jt" and "rb" suffixes. `formatNumber` groups digits through the Italian
 * locale's `NumberFormat`, for example 6500 gives 6.500, and `formatRupiah` prefixes that with
 * "Rp".
 */
package app.util

import android.content.res.Resources
import android.util.TypedValue
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

fun formatCompactCount(count: Int): String {
    return when {
        // Keeps at most two decimals, and the replace turns a dot separator into a comma. For
        // example, 1_250_000 gives 1.25 and then "1,25 jt", and 2_000 gives "2 rb".
        count >= 1_000_000 -> {
            val value = count / 1_000_000f
            val formatted = DecimalFormat("0.##").format(value)
            val formattedColon = if (formatted.contains(".")) formatted.replace(".", ",") else formatted
            "$formattedColon jt"
        }
        count >= 1_000 -> {
            val value = count / 1_000f
            val formatted = DecimalFormat("0.##").format(value)
            val formattedColon = if (formatted.contains(".")) formatted.replace(".", ",") else formatted
            "$formattedColon rb"
        }
        else -> count.toString()
    }
}

/**
 * `toInt` truncates the pixel value toward zero.
 */
fun dpToPx(dp: Int, resources: Resources) = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
).toInt()

/** dpToPx called on the dp value. */
fun Int.toPx(resources: Resources) = dpToPx(this, resources)

fun formatNumber(value: Int): String = NumberFormat.getInstance(Locale.ITALY).format(value)

fun formatRupiah(value: Int): String = "Rp ${formatNumber(value)}"

/** formatNumber and formatRupiah called on the amount. */
@JvmName("formatNumberOf")
fun Int.formatNumber(): String = formatNumber(this)

@JvmName("formatRupiahOf")
fun Int.formatRupiah(): String = formatRupiah(this)
