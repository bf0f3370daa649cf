/*
 * Lists each promo as a white card. Each card holds an icon chosen by promo type, a "Cashback"
 * label with a type-specific badge image, and the promo description underneath. The icon and the
 * badge come from matching type checks: promoTypeA and promoTypeB each get their own images, and
 * every other type falls back to a third pair. The cards have no click handling and only display
 * data.
 */
package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import app.promo.PromoItem

/**
 * Renders list of available promos/vouchers.
 */
internal class VoucherListContent(private val promos: List<PromoItem>?) {

    @Composable
    fun renderVoucherList() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // A null list renders an empty column, and so does an empty list.
            promos?.forEach { promo ->
                Card(
                    modifier = Modifier.padding(8.dp),
                    backgroundColor = Color.White,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        // The when compares promoType by equality, so any value other than the two
                        // constants takes the else icon.
                        val promoIcon = when (promo.promoType) {
                            PromoItem.promoTypeA -> R.drawable.ic_ezeepoints_fill
                            PromoItem.promoTypeB -> R.drawable.ic_icon_branelia
                            else -> R.drawable.ic_dranoto_fill
                        }
                        
                        // The icon is decorative, with no content description, and is fixed at
                        // 30dp square so that rows line up whatever the image size.
                        Image(
                            painter = painterResource(id = promoIcon),
                            contentDescription = null,
                            modifier = Modifier.size(30.dp),
                        )
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 5.dp),
                            horizontalAlignment = androidx.compose.ui.Alignment.Start,
                        ) {
                            Row {
                                // The two trailing spaces in the label leave a gap before the
                                // badge image, which has no padding of its own.
                                Text(
                                    text = "Cashback  ",
                                    fontSize = 14.sp,
                                )

                                // This choice must stay in step with the icon choice above, so
                                // that a card's icon and badge belong to the same type.
                                val promoBadge = when (promo.promoType) {
                                    PromoItem.promoTypeA -> R.drawable.ic_ezeepoints_new
                                    PromoItem.promoTypeB -> R.drawable.ic_branelia_text
                                    else -> R.drawable.ic_dranoto_new
                                }

                                // The badge sits in a fixed 16 by 106 dp box, and badge images of
                                // other proportions are scaled to fit inside it.
                                Image(
                                    painter = painterResource(id = promoBadge),
                                    contentDescription = null,
                                    modifier = androidx.compose.ui.Modifier
                                        .height(16.dp)
                                        .width(106.dp),
                                )
                            }
                            // A null description shows as an empty line instead of failing.
                            Text(
                                text = promo.promoDesc ?: "",
                            )
                        }
                    }
                }
            }
        }
    }
}
