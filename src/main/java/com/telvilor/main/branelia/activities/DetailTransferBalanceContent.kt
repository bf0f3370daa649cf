package com.telvilor.main.branelia.activities

import a1.i_2
import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.layout.PaddingValues
import app.model.TransferTransaction

/**
 * Three-argument render callback. It reads the detail and flag states on every run, so it always
 * renders their current values.
 */
class DetailTransferBalanceContent(
    private val detailState: State<TransferTransaction?>,
    private val activity: DetailTransferBraneliaBalanceActivity,
    private val booleanFlagState: State<Boolean?>,
    private val secondaryFlagState: State<Boolean?>
) : Lambda<Unit>(3), (PaddingValues, i_2, Int) -> Unit {

    override fun invoke(p1: PaddingValues, p2: i_2, p3: Int) {
        renderContent(p1, p2, p3.toInt())
    }

    fun renderContent(
        innerPadding: PaddingValues,
        composer: i_2,
        changedFlags: Int
    ) {
        // Skip only when the changed flags show no new input and the composer allows skipping
        if ((changedFlags and 0x51) xor 0x10 != 0 || !composer.t()) {
            val detail = DetailTransferBraneliaBalanceActivity.getDetailTransfer(detailState)
            // A null detail renders no footer. Each branch passes its own constant to the composer
            // before the shared call below.
            if (detail == null) {
                composer.e(295898588)
            } else {
                composer.e(1395018437)
                // Missing flags count as false, so the footer always receives two non-null
                // booleans.
                val booleanFlag = DetailTransferBraneliaBalanceActivity.getBooleanFlag(booleanFlagState) ?: false
                val secondaryFlag = DetailTransferBraneliaBalanceActivity.getSecondaryFlag(secondaryFlagState) ?: false
                activity.FooterSection(detail, booleanFlag, secondaryFlag, composer, 8 or 4096)
            }
            composer.M()
        } else {
            composer.A()
        }
    }
}
