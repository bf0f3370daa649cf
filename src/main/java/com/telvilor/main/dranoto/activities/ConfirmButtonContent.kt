/*
 * Draws the full-width confirm button of the payment confirmation screen. A click starts the
 * verification activity. Both State objects go to the activity's read helpers inside the click
 * handler, so they are read when the button is pressed, not when it is drawn. Their results go to
 * DranoToVerificationPaymentBraneliaActivity.createIntent along with the view model's repository,
 * the application context and the session key.
 */
package com.telvilor.main.dranoto.activities

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dranoto.viewmodel.DranoToConfirmationPaymentViewModel
import app.payment4.PromoPaymentComposables
import com.telvilor.main.dranoto.model.DranoToPromoDetail

internal class ConfirmButtonContent(
    private val viewModel: DranoToConfirmationPaymentViewModel,
    private val activity: DranoToConfirmationPaymentBraneliaActivity,
    private val promoDetail: State<DranoToPromoDetail?>,
    private val promoId: State<Long>,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        draw(p1, p2)
    }

    private fun draw(composer: Composer, changed: Int) {
        // Nothing changed since the last composition: keep what was drawn
        val changedBits = changed and 0xb; if ((changedBits xor 0x2) == 0 && composer.skipping){ composer.skipToGroupEnd(); return }
        Button(
            onClick = {
                val repository = viewModel.repository
                val context = activity.applicationContext
                val promo = activity.readPromoDetail(promoDetail)
                val id = activity.readSelectedId(promoId)
                activity.run {
                    // run lets startActivity and getSessionKey resolve on the activity, because
                    // this class is not a Context itself.
                    startActivity(
                        DranoToVerificationPaymentBraneliaActivity.
                        createIntent(
                            context = context,
                            promo = promo,
                            id = id,
                            repository = repository,
                            nav = getSessionKey()
                        )
                    )
                }
            },
            content = PromoPaymentComposables.konfirmasiButton,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color(0xFFF9812A),
            )
        )
    }
}
