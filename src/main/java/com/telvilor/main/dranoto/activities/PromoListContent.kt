/*
 * Renders promo items as a full-width column of white cards, one per item, in list order. Each
 * card shows a type icon, a "Cashback" label with a wordmark image beside it, and the item's
 * description below. The item's promoType chooses both images through the same three-way branch,
 * so adding a type means changing both branches together.
 */
package com.telvilor.main.dranoto.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import app.promo.PromoItem
import h1.compose

internal class PromoListContent(
    private val list: ArrayList<PromoItem>?
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        draw(p1, p2)
    }

    private fun draw(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep what was drawn
        val changedBits = changed and 0xb; if ((changedBits xor 0x2) == 0 && composer.skipping){ composer.skipToGroupEnd(); return }
        compose(composer) { Column(Modifier.fillMaxWidth()) {
            // A null list and an empty list both leave the column empty.
            list?.forEach {
                androidx.compose.material.Surface(
                    modifier = Modifier.padding(8.dp),
                    color = Color.White,
                    content = {
                        Row (Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            // promoTypeA and promoTypeB each get their own icon. Any other
                            // promoType value, including an unknown one, falls back to the third
                            // drawable.
                            Image(
                                painter = painterResource(
                                    id =
                                    if (it.promoType == PromoItem.promoTypeA) R.drawable.ic_ezeepoints_fill
                                    else if (it.promoType == PromoItem.promoTypeB) R.drawable.ic_icon_branelia
                                    else R.drawable.ic_dranoto_fill
                                ),
                                modifier = Modifier.size(30.dp),
                                contentDescription = null
                            )
                            // The 5 dp start padding separates the text block from the 30 dp icon,
                            // and fillMaxWidth gives the text the rest of the row.
                            Column (Modifier.fillMaxWidth().padding(start = 5.dp)) {
                                Row {
                                    // The two trailing spaces in the label are the only gap before
                                    // the wordmark image.
                                    Text("Cashback  ",
                                        fontSize = 14.sp
                                    )
                                    // This is the same three-way choice as the icon above, so an
                                    // item's icon and wordmark always come from the same branch.
                                    // The wordmark is drawn at a fixed 106 by 16 dp, whatever the
                                    // drawable's own size.
                                    Image(
                                        painter = painterResource(
                                            id =
                                            if (it.promoType == PromoItem.promoTypeA) R.drawable.ic_ezeepoints_new
                                            else if (it.promoType == PromoItem.promoTypeB) R.drawable.ic_branelia_text
                                            else R.drawable.ic_dranoto_new
                                        ),
                                        modifier = Modifier.height(16.dp).width(106.dp),
                                        contentDescription = null
                                    )
                                }
                                // A null description shows as empty text, so the card keeps its
                                // two-line layout.
                                Text(it.promoDesc ?: "")
                            }
                        }
                    },
                )
            }
        } }
    }
}
