package com.telvilor.main.ppob.pulsa.activities

import a1.i_2

import app.payment3.ConfirmPaymentComposables

import w0.x0_2

/**
 * Back button for the confirmation screen. Tapping it finishes the activity through
 * CloseActivityAction, using content from ConfirmPaymentComposables.
 */
internal class CloseButtonContent(private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity) :
    Function2<i_2, Int, Unit> {
    override fun invoke(composer: i_2, changed: Int) {
        Content(composer, changed)
    }

    fun Content(composer: i_2, changed: Int) {
        if (changed and 0xb xor 2 != 0 || !composer.t()) {
            x0_2.a(CloseActivityAction(activity),
                null,
                false,
                null,
                ConfirmPaymentComposables.INSTANCE.getBackButtonContent(),
                composer,
                0,
                14)
        } else {
            composer.A()
        }
    }
}
