/*
 * Draws a cashback banner: a card with a cropped background image, a small sparkle image in the
 * top-left corner, and a row holding HTML-formatted cashback text with an underlined link beside
 * it. The caller owns both the text and the click handling, because CashbackDetail only forwards
 * the detail string to HtmlText and calls onClickDetail on tap. HtmlText renders the string in a
 * platform TextView, since the HTML is parsed into spans for the view rather than converted to
 * Compose text.
 */
package app.cashback5

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.telvilor.main.R

@Composable
fun CashbackDetail(
        cashbackDetail: String,
        onClickDetail: () -> Unit
) = Column(
  modifier = Modifier.fillMaxWidth()
) {
    // The card stacks its children, so the Box below is drawn over the background image.
    Card {
        // A null contentDescription marks this as decoration that accessibility services skip.
        Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(
                        R.drawable.background_cashback
                ),
                contentDescription = null,
                contentScale = ContentScale.Crop
        )
        Box {
            Image(
              modifier = Modifier
                      .padding(start = 5.dp, top = 5.dp)
                      .height(25.dp),
                    painter = painterResource(
                            R.drawable.image_sparkling_cashback
                    ),
                    contentDescription = null
            )
            // SpaceBetween together with the fixed 270dp text width pushes the link against the
            // right padding. Long HTML wraps inside those 270dp instead of squeezing the link.
            Row(
              modifier = Modifier
                      .fillMaxSize()
                      .padding(16.dp),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically
            ) {
                HtmlText(
                  modifier = Modifier.width(270.dp),
                        html = cashbackDetail
                )
                // Only this text is clickable, not the whole card.
                Text(
                        text = "Lihat Detail",
                        color = Color(0xFF3DB54A),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        style = TextStyle(
                                textDecoration = TextDecoration.Underline
                        ),
                modifier = Modifier.clickable { onClickDetail() }
                )
            }
        }
    }
}

@Composable
fun HtmlText(
    html: String,
    modifier: Modifier = Modifier
) {
    // The factory runs once to create the TextView, and update runs again whenever html changes. A
    // new string is therefore re-parsed with compact mode, which puts less spacing between block
    // elements than legacy mode.
    AndroidView(modifier = modifier,
    factory = { context -> TextView(context) },
    update = { it.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    )
}
