/*
 * Draws one wallet history entry as a tappable column: a padded row with a weighted text column
 * and the signed amount, and a divider beneath it. The date text is built on every composition by
 * formatting toDate(history.date) with an Indonesian-locale pattern. The amount's sign and colour
 * are both chosen from history.isCredit.
 */
package component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.TransactionHistory
import app.util.formatRupiah
import app.util.toDate
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One row of the wallet history: name and date on the left, the amount on the right (green with
 * "+" for money in, "-" for money out). Tapping the row hands the entry to [onClick].
 */
@Composable
fun HistoryItem(history: TransactionHistory, onClick: (TransactionHistory) -> Unit) {
    // The click modifier sits on the outer column, so taps on the divider area also count.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(history) }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // With weight(1f) the row measures the amount first and hands this column only the
            // width left over, so a long name wraps instead of pushing the amount off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = history.name.orEmpty(),
                    color = Color(0xFF393939),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Pattern gives a two-digit day, the abbreviated month name in Indonesian, a
                // four-digit year and a 24-hour time; a new formatter is made on each composition.
                Text(
                    text = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id")).format(toDate(history.date)),
                    color = Color(0xFF848484),
                    fontSize = 12.sp
                )
            }
            // The sign is prepended to whatever formatRupiah returns, so a debit of 5000 reads "-"
            // followed by that formatted text.
            Text(
                text = (if (history.isCredit) "+" else "-") + formatRupiah(history.amount),
                color = if (history.isCredit) Color(0xFF077E86) else Color(0xFF393939),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // Outside the row's padding, so the line spans the full width.
        Divider(color = Color(0xFFEFEFEF))
    }
}
