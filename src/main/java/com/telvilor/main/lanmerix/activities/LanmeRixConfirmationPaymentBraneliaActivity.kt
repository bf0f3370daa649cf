package com.telvilor.main.lanmerix.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.promo.PromoItem
import app.lanmerix.LanmeRixConfirmationPaymentViewModel

class LanmeRixConfirmationPaymentBraneliaActivity : BaseActivity2() {

    private val viewModel: LanmeRixConfirmationPaymentViewModel by viewModel()

    // Horizontal row of promo items, each followed by a clickable clear icon
    @Composable
    fun PromoCodeRow(promoList: ArrayList<PromoItem>?) {
        // Lays out one entry per promo in a horizontal row; a null list is treated as empty, so
        // nothing is drawn.
        LazyRow {
            val list = promoList ?: emptyList()
            items(list.size) { index ->
                val promo = list[index]
                Row(modifier = Modifier.wrapContentWidth()) {
                    Card(
                        modifier = Modifier
                            .height(35.dp)
                            .padding(start = 10.dp),
                        backgroundColor = Color.White,
                        elevation = 5.dp
                    ) {
                        Text(promo.kodePromo.toString())
                    }
                    // The 15dp clear icon is the only tap target. Tapping it asks the view model
                    // to remove that promo; the row redraws only if the view model passes an
                    // updated list back in.
                    Image(
                        painter = painterResource(R.drawable.ic_search_clear),
                        contentDescription = null,
                        modifier = Modifier
                            .size(15.dp)
                            .clickable { viewModel.removePromo(promo) },
                        alignment = Alignment.Center
                    )
                }
            }
        }
    }
}
