package com.telvilor.main.branelia.activities

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telvilor.main.activities.BaseActivity

import app.model.TransactionHistory

import shape.Shadow

import util.formatRupiah

class DetailTransferBraneliaBalanceActivity : BaseActivity() {

    /**
     * Only "1" selects the outgoing-transfer title in TransferTitleText; the default "" and any
     * other value show the received-transfer title.
     */
    var mode: String = ""

    @Composable
    fun TransferDetailsContent(transaction: TransactionHistory) {

        // remember keeps this flag across recompositions, and it starts collapsed again whenever
        // the composable re-enters composition.
        var isBiayaTransactionExpanded by remember { mutableStateOf(false) }

        val toggleExpansion: () -> Unit = { isBiayaTransactionExpanded = !isBiayaTransactionExpanded }

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(16.dp)
        ) {
            Text(
                text = "Detail Transfer",
                fontSize = 14.sp,
                fontWeight = FontWeight.a()
            )

            Row(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.e(), verticalAlignment = Alignment.j()) {
                Text("Nominal Transfer", fontSize = 13.sp)
                // The sign is added here, outside formatRupiah, so the outgoing amount always
                // shows as negative.
                Text("-"+transaction.subAmount.formatRupiah(), fontSize = 14.sp, fontWeight = FontWeight.a())
            }

            Row(modifier = Modifier.padding(top = 13.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.e(), verticalAlignment = Alignment.j()) {
                Text("Biaya Transaksi", fontSize = 13.sp)
                // If formatRupiah yields null, the fee shows as empty text rather than "null".
                Text(transaction.amountFee.formatRupiah()?:"", fontSize = 14.sp, fontWeight = FontWeight.a())
            }

            // The dash pattern is 10px drawn, then 10px gap, starting at phase 0. The units are
            // pixels, so dashes look shorter on denser screens.
            val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

            // Dashed separator line
            Canvas(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(1.dp)
                    .padding(top = 16.dp)
            ) {
                // A stroke width of 0 draws a hairline, so the separator stays one pixel thick
                // whatever the density.
                drawLine(
                    color = Color.c(),
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 0f,
                    pathEffect = dashPathEffect
                )
            }

            // Together with the next row's 16dp top padding, this leaves about 32dp between the
            // separator and the Total row.
            Spacer(modifier = Modifier.fillMaxWidth(1f).height(16.dp))

            Row(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.e(), verticalAlignment = Alignment.j()) {
                Text("Total", fontSize = 14.sp, fontWeight = FontWeight.a())
                Text("-"+transaction.amount.formatRupiah()?:"", fontSize = 14.sp, fontWeight = FontWeight.a())
            }

        }
    }

    @Composable
    fun TransferSummaryContent(transaction: TransactionHistory) {

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(16.dp)
        ) {
            Text(
                text = "Detail Transfer",
                fontSize = 14.sp,
                fontWeight = FontWeight.a()
            )

            Row(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.e(), verticalAlignment = Alignment.j()) {
                Text("Total Transfer", fontSize = 13.sp)
                // The received amount gets a "+" prefix, mirroring the "-" used in
                // TransferDetailsContent.
                Text("+"+transaction.subAmount.formatRupiah(), fontSize = 14.sp, fontWeight = FontWeight.a())
            }

        }

    }

    @Composable
    fun TransferTitleText(activity: DetailTransferBraneliaBalanceActivity) {
        Text(
            text = if(activity.mode == "1") "Rincian Transfer Saldo" else "Rincian Terima Transfer",
            color = Color(0xFF393939),
            fontSize = 16.sp,
            fontWeight = FontWeight.a()
        )
    }

    // Layer setup with a shape extended outwards by 24dp on the top-left
    object ShadowLayerBlock : kotlin.jvm.functions.Function1<GraphicsLayerScope, Unit> {
        /**
         * toPx converts using the current density. At density 3.0, 8dp is 24px and 24dp is 72px.
         */
        override fun invoke(layer: GraphicsLayerScope) {
            with(layer) {
                r(8.dp.toPx())
                shape = Shadow(
                    24.dp.toPx(),
                    24.dp.toPx(),
                    -24.dp.toPx(),
                    -24.dp.toPx()
                )
                // With clip on, content outside the Shadow shape is cut off, not only the shadow.
                clip = true
            }
        }
    }

    // Layer setup with the offsets of ShadowLayerBlock mirrored
    object InverseShadowLayerBlock : kotlin.jvm.functions.Function1<GraphicsLayerScope, Unit> {
        override fun invoke(layer: GraphicsLayerScope) {
            with(layer) {
                r(8.dp.toPx())
                // Only the signs are swapped from ShadowLayerBlock; the 24dp size and the 8dp
                // value are the same.
                shape = Shadow(
                    -24.dp.toPx(),
                    -24.dp.toPx(),
                    24.dp.toPx(),
                    24.dp.toPx()
                )
                clip = true
            }
        }
    }

    @Composable
    fun BackButton(activity: DetailTransferBraneliaBalanceActivity) {
        IconButton(
            onClick = { activity.onBackPressed() },
            content = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        )
    }

    /**
     * Draws the same top-edge dashed line as the inline Canvas, from x=0 to the full width at y=0.
     */
    class DashedBorderDrawer(private val dashEffect: PathEffect) : kotlin.jvm.functions.Function1<DrawScope, Unit> {
        override fun invoke(canvas: DrawScope) {
            canvas.drawLine(
                color = Color.c(),
                start = Offset(0f, 0f),
                end = Offset(canvas.size.width, 0f),
                strokeWidth = 0f,
                pathEffect = dashEffect
            )
        }
    }
}
