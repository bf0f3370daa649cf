/*
 * Renders one transaction-history row in Compose. ItemCard puts an icon beside a column that
 * stacks TitleAndPrice over DateAndDescription, then draws a divider. All three composables take
 * the same nullable TransactionHistory and fall back to empty text for missing fields.
 */
package app.profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import app.util.formatWithPattern
import coil.compose.rememberImagePainter

@Composable
fun DateAndDescription(item: TransactionHistory?) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 23.dp, top = 12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        // The Elvis after the let covers both a null date and a null result from
        // formatWithPattern, so this text is never null.
        Text(text = item?.date?.let { formatWithPattern(it, "dd MMMM yyyy HH:mm z") ?: "" } ?: "" , color = Color(0xFF848484), fontSize = 12.sp, fontWeight = FontWeight.Normal)
        Text(text = item?.status ?: "" , color = Color(0xFF848484), fontSize = 12.sp, fontWeight = FontWeight.Normal)
    }
}

@Composable
fun TitleAndPrice(item: TransactionHistory?) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 23.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(text = item?.name ?: "" , color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Normal)
        // The sign is "+" only when isCredit is exactly true; false and null both give "-". For
        // example, a debit of 5000 shows "-" followed by formatRupiah's text for 5000.
        Text(text = (if (item?.isCredit == true) "+" else "-") + (item?.let { formatRupiah(it.amount) }) , color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Normal)
    }
}

@Composable
fun ItemCard(item: TransactionHistory?,
             navigateToDetail: (TransactionHistory?) -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 16.dp)
        .clickable { navigateToDetail(item) }) {
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(end = 16.dp, bottom = 16.dp)) {
            // Coil loads the icon from categoryIconUrl. The null contentDescription marks the
            // image as decorative for accessibility.
            Image(painter = rememberImagePainter(item?.categoryIconUrl), contentDescription = null, modifier = Modifier.size(16.dp))


            Column(modifier = Modifier.fillMaxWidth()) {
                TitleAndPrice(item)
                DateAndDescription(item)
            }
        }


        Divider(modifier = Modifier
            .fillMaxWidth()
            .height(1.dp), color = Color(0xFFF2F2F2))
    }
}
