/*
 * Draws the bottom payment row of the payments screen in Compose, inside a padded row with 16dp at
 * the sides and 11dp at top and bottom. The points branch places an icon next to a full-width row
 * that pushes the label and amount to the left and an arrow to the right, both centred vertically.
 * The refresh branch hands the tap to the owning activity through a small function object, so the
 * button calls that activity's refreshVoucher. The inputs are fixed at construction, so a new
 * state means building a new instance and invoking it again from a composable.
 */
package com.telvilor.main.dranoto.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import components.ActionButton

/**
 * Bottom payment row for an dranoTo. While isLoading it shows only a spinner; otherwise a null
 * cashText selects the points row and a non-null cashText selects a refresh button.
 */
private class PaymentContent2(
  private val isLoading: Boolean,
  private val cashText: String?,
  private val pointText: String?,
  private val activity: DranoToPaymentsActivity
) {
  /**
   * Being a composable operator, an instance is drawn by calling it, e.g. PaymentContent2(false,
   * null, "500", activity)().
   */
  @Composable
  operator fun invoke() {
      // The same value pads the top and bottom of the row.
      val bottomPadding = 11.dp
      Row(
          modifier = Modifier.padding(
              start = 16.dp,
              top = bottomPadding,
              end = 16.dp,
              bottom = bottomPadding
          )
      ) {
        if (isLoading) {
          CircularProgressIndicator()
        } else if (cashText == null) {
          // The icon is a fixed 26dp square before the text column.
          Image(
              painter = painterResource(id = R.drawable.ic_ezee_point),
              contentDescription = null,
              modifier = Modifier.width(26.dp).height(26.dp)
          )
          Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically
          ) {
            // The 9dp start padding separates the text from the icon.
            Column(modifier = Modifier.padding(start = 9.dp)) {
              Text(
                  text = "StarMiles",
                  color = Color(0xFF393939),
                  fontSize = 14.sp,
                  fontWeight = FontWeight.Bold,
              )
              // The amount is shown as the given text plus " pts", e.g. "500" becomes "500 pts".
              Text(
                  text = "$pointText pts",
                  color = Color(0xFF848484),
                  fontSize = 13.sp,
              )
            }
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_pemesanan),
                contentDescription = null,
            )
          }
        } else {
          // A fresh action object is built on each composition; tapping the button runs
          // refreshVoucher on the activity passed in.
          val refreshVoucherAction = RefreshVoucherAction(activity)
          ActionButton(text = cashText, onClick = refreshVoucherAction)
        }
      }
  }

  /**
   * A Function0 adapter, so the button's onClick holds only the activity and calls its
   * refreshVoucher.
   */
  private class RefreshVoucherAction(private val activity: DranoToPaymentsActivity) :
      Function0<Unit> {
    override fun invoke() {
      activity.refreshVoucher()
    }
  }
}
