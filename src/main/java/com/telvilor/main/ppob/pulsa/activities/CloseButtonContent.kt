/*
 * Supplies a composable body that emits one x0_2.a call, handing it a new CloseActivityAction for
 * the stored activity and the back-button content from ConfirmPaymentComposables.
 */
package com.telvilor.main.ppob.pulsa.activities


import androidx.compose.runtime.Composer
import app.payment3.ConfirmPaymentComposables

import w0.x0_2

internal class CloseButtonContent(private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Content(composer, changed)
    }

    fun Content(composer: Composer, changed: Int) {
        // The call is left out, with skipToGroupEnd keeping the earlier output, only when
        // ((changed and 0xb) xor 2) is 0 and composer.skipping is true.
        if (changed and 0xb xor 2 != 0 || !composer.skipping) {
            x0_2.a(CloseActivityAction(activity),
                null,
                false,
                null,
                ConfirmPaymentComposables.INSTANCE.getBackButtonContent(),
                composer,
                0,
                14)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
