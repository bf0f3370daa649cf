/*
 * Draws the body of the transfer detail screen. It reads the transfer from a State and, when one
 * is present, renders the activity's footer section with two flags that fall back to false when
 * null.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.PaddingValues
import app.model.TransferTransaction

class DetailTransferBalanceContent(
    private val detailState: State<TransferTransaction?>,
    private val activity: DetailTransferBraneliaBalanceActivity,
    private val booleanFlagState: State<Boolean?>,
    private val secondaryFlagState: State<Boolean?>
) : Lambda<Unit>(3), (PaddingValues, Composer, Int) -> Unit {

    override fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        renderContent(p1, p2, p3.toInt())
    }

    fun renderContent(
        innerPadding: PaddingValues,
        composer: Composer,
        changedFlags: Int
    ) {
        // Skip only when the changed flags show no new input and the composer allows skipping
        if ((changedFlags and 0x51) xor 0x10 != 0 || !composer.skipping) {
            val detail = DetailTransferBraneliaBalanceActivity.getDetailTransfer(detailState)
            if (detail == null) {
                // An empty group is still opened for a null transfer, so both branches close with
                // the same endReplaceableGroup call.
                composer.startReplaceableGroup(295898588)
            } else {
                composer.startReplaceableGroup(1395018437)
                val booleanFlag = DetailTransferBraneliaBalanceActivity.getBooleanFlag(booleanFlagState) ?: false
                val secondaryFlag = DetailTransferBraneliaBalanceActivity.getSecondaryFlag(secondaryFlagState) ?: false
                activity.FooterSection(detail, booleanFlag, secondaryFlag, composer, 8 or 4096)
            }
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
