/*
 * Shows one wallet top-up channel and closes with RESULT_OK when the user confirms. newIntent
 * stores a BankInfo under KEY_TOP_UP, the Koin-built TopUpViewModel gets that extra as its
 * parameter, and renderScreen observes it through getTopUp(). The bank code decides which layout
 * is drawn: renderDetail with renderChannelCard and renderSteps, or renderInstructions. Which
 * guide cards are open is kept in the view model's selectedItems. The composables only read that
 * set and call toggleSelection, so the state stays in the view model rather than in the
 * composition.
 */
package com.telvilor.main.branelia.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.activities.BaseActivity
import app.ui.button.GradientButton
import branelia.viewmodel.TopUpViewModel
import app.payment.model2.BankChannel
import app.payment.model2.BankInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * This screen shows one top-up channel. A virtual account channel shows its account number with a
 * copy button and expandable payment guides. The "000" channel shows its name and a flat numbered
 * instruction list.
 */
// The top-up channel is the wallet's BankInfo (name, code, virtual account, logo) and its guide
// categories are its BankChannel entries (name, steps): model.TopUp/TopUpCategory under the names
// TopUpViewModel and the top-up list hand over.
class DetailTopUpBraneliaActivity : BaseActivity() {

    /**
     * Created lazily by Koin on first access, which happens inside setContent. The extra read here
     * is the one newIntent stores under the same KEY_TOP_UP, passed as-is as the view model's
     * constructor parameter.
     */
    private val topUpViewModel: TopUpViewModel by viewModel {
        parametersOf(intent.getSerializableExtra(KEY_TOP_UP))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            renderScreen(vm = topUpViewModel)
        }
    }

    @Composable
    fun renderScreen(vm: TopUpViewModel) {
        // observeAsState yields null until the LiveData emits, so every use below goes through
        // safe calls. Until then the title shows an empty string and the body takes the non-"000"
        // branch.
        val detailTopUpBranelia by vm.getTopUp().observeAsState()
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    backgroundColor = Color.White,
                    title = {
                        Text(
                            text = detailTopUpBranelia?.bankName ?: "",
                            color = Color(0xFF393939),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = null,
                            )
                        }
                    },
                )
            },
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                renderHeader(bankInfo = detailTopUpBranelia)

                Divider(
                    modifier = Modifier.fillMaxWidth().height(8.dp),
                    color = Color(0xFFF9F9F9),
                )

                // A null bankInfo gives a null bankCode, which is not equal to "000". A missing
                // channel therefore falls into renderDetail, where the guide list is simply empty,
                // and never into renderInstructions.
                if (detailTopUpBranelia?.bankCode != "000") {
                    renderDetail(bankInfo = detailTopUpBranelia)
                } else {
                    renderInstructions(bankInfo = detailTopUpBranelia)
                }

                // Keeps the confirm button at the bottom of the screen
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        GradientButton(
                            text = "OK",
                            textColor = Color.Black,
                            gradient = Brush.horizontalGradient(
                                listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                            ),
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                            onClick = {
                                setResult(RESULT_OK)
                                finish()
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Draws the logo and, for channels other than "000", the virtual account block with its copy
     * button. It uses the same "000" test as renderScreen, so the header and the body always agree
     * on which layout is shown.
     */
    @Composable
    fun renderHeader(bankInfo: BankInfo?) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Coil loads the logo from bankLogoUrl. The painter gets null until the BankInfo
            // arrives and then the real URL.
            Image(
                painter = rememberImagePainter(bankInfo?.bankLogoUrl),
                contentDescription = null,
                modifier = Modifier.padding(bottom = 16.dp),
            )

            if (bankInfo?.bankCode != "000") {
                Text(
                    text = "Nomor Akun Virtual " + (bankInfo?.bankName ?: ""),
                    modifier = Modifier.padding(bottom = 8.dp),
                    fontSize = 12.sp,
                )
                Text(
                    text = bankInfo?.virtualAccount ?: "",
                    modifier = Modifier.padding(bottom = 16.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The clipboard comes from the application instance, while the toast uses this
                // activity as its context. The clip label is "Token" and its text is the raw
                // virtualAccount, which may be null when the account is absent.
                Button(
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.White),
                    modifier = Modifier.border(1.dp, Color(0xFF077E86), RoundedCornerShape(5.dp)),
                    onClick = {
                        val clipboard = EzeelinkApplication.requireInstance()
                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                        val clip = ClipData.newPlainText("Token", bankInfo?.virtualAccount)
                        clipboard?.setPrimaryClip(clip)
                        Toast.makeText(this@DetailTopUpBraneliaActivity, "Disalin", Toast.LENGTH_SHORT).show()
                    },
                ) {
                    Text(text = "Salin")
                }
            } else {
                // This branch is reached only when bankInfo?.bankCode equals "000". A null
                // bankInfo would produce null rather than "000", so bankInfo is non-null here and
                // needs no safe call.
                Text(
                    text = bankInfo.bankName ?: "",
                    modifier = Modifier.padding(bottom = 8.dp),
                    fontSize = 12.sp,
                )
            }
        }
    }

    @Composable
    fun renderDetail(bankInfo: BankInfo?) {
        // closeItem holds card indices, and a card is drawn open exactly when its index is in this
        // set. Because expansion is keyed by position rather than by channel, reordering the
        // channel list would move the open state to other cards.
        val closeItem by topUpViewModel.selectedItems.collectAsState()
        val categories = bankInfo?.bankChannel

        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "Panduan Pembayaran",
                modifier = Modifier.padding(start = 32.dp, top = 32.dp, bottom = 10.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // A null channel list becomes an empty list, so the LazyColumn draws no items
                // while the guide title is still shown.
                val categoryList = categories ?: emptyList()
                items(categoryList.size) { itemIndex ->
                    renderChannelCard(
                        category = categoryList[itemIndex],
                        onCardArrowClick = { topUpViewModel.toggleSelection(itemIndex) },
                        expanded = closeItem.contains(itemIndex),
                    )
                }
            }
        }
    }

    @Composable
    fun renderChannelCard(
        category: BankChannel,
        onCardArrowClick: () -> Unit,
        expanded: Boolean,
    ) {
        Column {
            // The row and the arrow button both call the same callback, so tapping either the
            // channel name or the arrow toggles the card.
            Row(
                modifier = Modifier.padding(horizontal = 32.dp).clickable { onCardArrowClick() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weights 6 and 1 split the row width so the name gets six sevenths and the
                // arrow one seventh. Long names are cut to one line with an ellipsis.
                Text(
                    text = category.bankChanName ?: "",
                    modifier = Modifier.weight(6f),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // The arrow turns 180 degrees when the card is open, so it points up while the
                // steps are visible.
                IconButton(
                    modifier = Modifier
                        .weight(1f)
                        .alpha(ContentAlpha.medium)
                        .rotate(if (expanded) 180f else 0f),
                    onClick = { onCardArrowClick() },
                ) {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = null,
                    )
                }
            }

            Divider(
                modifier = Modifier.padding(horizontal = 32.dp).height(1.dp).fillMaxWidth(),
                color = Color(0xFFE5E5E5),
            )

            // A channel without a step list draws only its title row and divider. Toggling it
            // still changes selectedItems but shows nothing.
            category.bankChanTopUp?.let { steps ->
                renderSteps(visible = expanded, initiallyVisible = expanded, steps = steps)
            }
        }
    }

    @Composable
    fun renderSteps(
        visible: Boolean = true,
        initiallyVisible: Boolean = false,
        steps: ArrayList<String>,
    ) {
        // The four transitions are remembered so they are not rebuilt on every recomposition while
        // the card toggles.
        val enterFadeIn = remember {
            fadeIn(animationSpec = TweenSpec(durationMillis = 350, easing = FastOutLinearInEasing))
        }
        val enterExpand = remember {
            expandVertically(animationSpec = tween(300))
        }
        val exitFadeOut = remember {
            fadeOut(animationSpec = TweenSpec(durationMillis = 300, easing = LinearOutSlowInEasing))
        }
        val exitCollapse = remember {
            shrinkVertically(animationSpec = tween(300))
        }

        // The expand and collapse take 300 ms. The fade-in takes 350 ms, so it finishes 50 ms
        // after the expand ends. The fade-out ends together with the collapse.
        // initiallyVisible is the transition's first state (the 1.0 parameter of the same name).
        AnimatedVisibility(
            visibleState = remember { MutableTransitionState(initiallyVisible) }.apply { targetState = visible },
            enter = enterExpand + enterFadeIn,
            exit = exitCollapse + exitFadeOut,
        ) {
            Surface(color = Color(0xFFF9F9F9)) {
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp)) {
                    // Steps are numbered from 1 in list order: index 0 shows "1.".
                    for (index in 0 until steps.size) {
                        Row(modifier = Modifier.padding(5.dp)) {
                            Text(text = "${index + 1}.")
                            Text(
                                text = Html.fromHtml(steps[index]).toString(),
                                modifier = Modifier.padding(start = 10.dp),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the steps of every channel one after another in a plain Column, not in a lazy list.
     * Numbering uses each channel's own index, so it restarts at 1 for each channel.
     */
    @Composable
    fun renderInstructions(bankInfo: BankInfo?) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "Instruksi",
                modifier = Modifier.padding(start = 32.dp, top = 32.dp, bottom = 32.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )

            // Channels whose step list is null add nothing to the screen.
            bankInfo?.bankChannel?.map { category ->
                val steps = category.bankChanTopUp
                if (steps != null) {
                    for (index in 0 until steps.size) {
                        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp)) {
                            Row(modifier = Modifier.fillMaxWidth()) {
                                Column {
                                    // Each number sits in a 20 dp filled circle in the accent
                                    // colour, both clipped and given that background, with white
                                    // centred text.
                                    Card(
                                        modifier = Modifier
                                            .size(20.dp)
                                            .clip(CircleShape)
                                            .background(Color(0xFF077E86)),
                                        backgroundColor = Color(0xFF077E86),
                                    ) {
                                        Column(
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.CenterHorizontally,
                                        ) {
                                            Text(
                                                text = (index + 1).toString(),
                                                color = Color.White,
                                                textAlign = TextAlign.Center,
                                            )
                                        }
                                    }

                                    // Connector line between consecutive step numbers
                                    if (index < steps.size - 1) {
                                        // The start padding of 10 dp places this 1 dp line at the
                                        // centre of the 20 dp circle above it. For three steps,
                                        // lines follow steps 1 and 2 but not step 3.
                                        Divider(
                                            modifier = Modifier.padding(start = 10.dp).height(20.dp).width(1.dp),
                                            color = Color(0xFF077E86),
                                        )
                                    }
                                }

                                Text(
                                    text = Html.fromHtml(steps[index]).toString(),
                                    modifier = Modifier.padding(start = 10.dp),
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by newIntent, which writes the extra, and the viewModel parameter lookup, which
         * reads it. Both must use this same key.
         */
        const val KEY_TOP_UP = "DetailTopUpBraneliaActivity.KEY_TOP_UP"

        /**
         * The BankInfo is read back with getSerializableExtra, so it travels as a Serializable
         * extra. A null topUp stores a null extra under the key.
         */
        fun newIntent(
            context: Context,
            topUp: BankInfo?,
        ): Intent {
            return Intent(context, DetailTopUpBraneliaActivity::class.java)
                .putExtra(KEY_TOP_UP, topUp)
        }
    }
}
