/*
 * Composable for the scaffold slot: unless it can skip, it passes x0_2.a a lambda that finishes
 * the activity, together with PaymentComposables.paymentBackButtonContent.
 */
package com.telvilor.main.ppob.pulsa.activities

import androidx.compose.runtime.Composer
import app.payment3.PaymentComposables
import w0.x0_2

internal class ScaffoldContent(
    private val activity: PulsaPaketDataPaymentsActivity
) : Function2<Composer, Int, Unit> {

    override fun invoke(
        composer: Composer,
        `$changed`: Int
    ) {
        // Example: $changed 2 gives 2 and 0xb = 2, xor 2 = 0, so the slot skips if
        // composer.skipping; $changed 0 gives 2 and the content is emitted.
        val `$dirty` = `$changed`
        var composer_ = composer
        // Nothing changed and the composer may skip: reuse the previous content
        if ((`$dirty` and 0x0000000b) xor 0x00000002 == 0 && composer_.skipping) {
            composer_.skipToGroupEnd()
            return
        }

        x0_2.a(
            { activity.finish() },
            null,
            false,
            null,
            PaymentComposables.paymentBackButtonContent,
            composer_,
            0,
            0x0000000e
        )
    }
}
