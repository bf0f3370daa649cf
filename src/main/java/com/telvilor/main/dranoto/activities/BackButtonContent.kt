/*
 * Compose content lambda that draws an icon button for closing the activity. The icon comes from
 * PromoPaymentComposables.backButton.
 */
package com.telvilor.main.dranoto.activities

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import app.payment4.PromoPaymentComposables

internal class BackButtonContent(
    private val activity: DranoToConfirmationPaymentBraneliaActivity,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        draw(p1, p2)
    }

    private fun draw(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep what was drawn
        val changedBits = changed and 0xb; if ((changedBits xor 0x2) == 0 && composer.skipping){ composer.skipToGroupEnd(); return }
        // finish() ends the whole activity, so every other content on this screen goes with it.
        IconButton(
            onClick = { activity.finish() },
            content = PromoPaymentComposables.backButton,
        )
    }
}
