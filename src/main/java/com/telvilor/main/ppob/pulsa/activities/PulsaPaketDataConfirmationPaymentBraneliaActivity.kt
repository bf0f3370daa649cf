package com.telvilor.main.ppob.pulsa.activities

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.promo.PromoItem
import app.pulsa.viewmodel.PulsaPaketDataConfirmationPaymentViewModel

/**
 * Activity pembayaran via Branelia.
 */
class PulsaPaketDataConfirmationPaymentBraneliaActivity : AppCompatActivity() {

  /**
   * Resolved lazily through Koin on first access, so it is not touched until a composable or click
   * handler reads it.
   */
  private val viewModel by viewModel<PulsaPaketDataConfirmationPaymentViewModel>()

  @Composable
  private fun ProductTitleContent(
      product: PromoItem
  ) {
    // The explicit textAlign parameter takes precedence over the one inside style.
    Text(
        text = product.title,
        style = TextStyle(
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
            textAlign = TextAlign.Start
        ),
        textAlign = TextAlign.Start,
        modifier = Modifier.fillMaxWidth()
    )
  }

  /**
   * Takes the activity so the event goes to its view model. Each call posts exactly one
   * OnSelectProductsItem for the given product.
   */
  private fun SelectProductAction(
      eventConsumer: PulsaPaketDataConfirmationPaymentBraneliaActivity,
      product: PromoItem
  ) {
    eventConsumer.viewModel.postEvent(
        PulsaPaketDataConfirmationPaymentViewModel.Event.OnSelectProductsItem(
            product = product
        )
    )
  }

  /**
   * Each item is a title card followed by a 15dp icon. Only the icon is clickable, not the card.
   */
  @Composable
  private fun ProductChipRow(
      list: ArrayList<PromoItem>?
  ) {
    LazyRow {
      // A missing product list renders as an empty row
      val products = list ?: emptyList()
      // Items are addressed by index over the non-null copy, so every index is within range of
      // products.
      items(products.size) { index ->
        val product = products[index]
        Row(
            modifier = Modifier
              .wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
          Card(
              modifier = Modifier
                .height(
                    35.dp
                )
                .padding(
                    start = 10.dp
                ),
              backgroundColor = Color.White,
              elevation = 5.dp
          ) {
            ProductTitleContent(product)
          }

          Image(
              painter = painterResource(
                  id = R.drawable.ic_search_clear
              ),
              contentDescription = null,
              modifier = Modifier
                .size(
                    15.dp
                )
                .clickable {
                  // Captures this row's product, so a tap selects that item and no other.
                  SelectProductAction(this@PulsaPaketDataConfirmationPaymentBraneliaActivity, product)
                },
              alignment = Alignment.Center
          )
        }
      }
    }
  }

}
