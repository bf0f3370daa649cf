/*
 * Builds the home screen as one column: a header image with the title, an optional prime badge and
 * the balance card drawn over it, then the premium banner, a "Semua Riwayat" label, and last the
 * history area. The history area shows exactly one of three things, chosen from loadingBranelia
 * and history: a spinner, the RecentTransactions list, or EmptyHistoryContent. The card, the
 * upgrade flag, the error and onRefresh go to BalanceCard unchanged, so what a refresh looks like
 * is decided there.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import app.network2.ErrorMessage2
import app.model.Card
import app.model.TransactionHistory

/**
 * The home screen body: a header with the balance card, the premium banner,
 * and the transaction history (a progress indicator while loading, the list,
 * or the empty state).
 */
@Composable
internal fun HomeBraneliaActivity.HomeScreenContent(
    card: Card?,
    isPrime: Boolean,
    loadingBranelia: Boolean?,
    history: ArrayList<TransactionHistory>?,
    onSelect: (TransactionHistory) -> Unit,
    isUpgrade: Boolean,
    errorBranelia: ErrorMessage2?,
    onRefresh: () -> Unit,
) {

    Column(modifier = Modifier) {
        // Header with background image (wrap content based on text height)
        Box(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .wrapContentHeight()
        ) {
            // Background image (take size from the content height instead of fixed `height`)
            Image(
                painter = painterResource(id = R.drawable.bg_home_branelia_new),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Crop
            )

            // This column is declared after the Image, so inside the Box it is drawn on top of the
            // background.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ){
                Text(
                    text = "braneLia",
                    modifier = Modifier.padding(top = 16.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

            // The badge shows only when card is non-null and isCardStatus102() returns true. A
            // null card makes the safe call yield null, and null == true is false.
            if (card?.isCardStatus102() == true) {
                Image(
                    painter = painterResource(R.drawable.prime_text),
                    contentDescription = null,
                    modifier = Modifier.width(60.dp)
                )
            }

                Spacer(modifier = Modifier.height(16.dp))

                BalanceCard(
                    card,
                    isUpgrade,
                    errorBranelia,
                    onRefresh
                )
            }
        }

        // The card and isPrime go straight to PremiumBanner, and this function does not check
        // either of them.
        PremiumBanner(
            card,
            isPrime
        )

        Text(
            text = "Semua Riwayat",
            modifier = Modifier
                .padding(16.dp),
            color = Color(0xFF393939),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

        // Loading takes priority: while loadingBranelia is true, neither the list nor the empty
        // state is shown, even if history still holds items. A null loadingBranelia counts as not
        // loading.
        if (loadingBranelia == true) {
            // fillMaxSize takes the space left below the label, so the spinner is centred in that
            // space.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(color = Color(0xFFE5AE66))
            }
        }else{
            // This check holds only for a non-null, non-empty list. For a null history, the safe
            // call gives null, null == false is false, and EmptyHistoryContent is shown, just as
            // it is for an empty list.
            if (history?.isEmpty() == false) {
                RecentTransactions(
                    histories = history,
                    navigateToDetail = onSelect
                )
            }else{

                EmptyHistoryContent()
            }
        }
    }
}
