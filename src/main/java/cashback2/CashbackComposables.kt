/*
 * Draws a cashback notice in Compose: a padded box with a background image that fills it, and over
 * the image a row with an alert icon next to a description supplied as HTML. HtmlText wraps a
 * classic TextView through AndroidView, and HtmlCompat parses the markup into styled text that the
 * TextView shows.
 */
package cashback2

import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.telvilor.main.R
import c2.d_2
import m1.a_2
import q0.c_2
import r1.d0_2

@Composable
fun CashbackDescription(desc: String) {
    // Padding comes before background in the modifier chain, so the background fills only the
    // inset area and not the 16 dp margins.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .background(d0_2.b.h()),
        contentAlignment = a_2.a.m()
    ) {
        Image(
            painter = painterResource(R.drawable.bg_cashback_history),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = d_2.a.a(),
        )
        Row(
            verticalAlignment = a_2.a.j(),
            horizontalArrangement = c_2.a.f(),
        ) {
            Image(
                painter = painterResource(R.drawable.ic_cashback_alert),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 5.dp, end = 5.dp, top = 5.dp)
                    .size(16.dp)
            )
            // fillMaxWidth lets the text take the row width left after the 16 dp icon and its
            // padding.
            HtmlText(
                html = desc,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, end = 3.dp, top = 10.dp)
            )
        }
    }
}

@Composable
fun HtmlText(html: String, modifier: Modifier = Modifier) {
    // factory creates the TextView once; update sets the parsed text and runs again when html
    // changes on recomposition.
    AndroidView(modifier = modifier, factory = { context -> TextView(context) }, update = {
        it.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    })
}
