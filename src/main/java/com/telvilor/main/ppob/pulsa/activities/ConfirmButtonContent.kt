/*
 * Emits the button that moves the payment flow on to verification. It is one n_2.a call whose
 * click callback is a NavigateToVerificationAction carrying the stored activity, product and phone
 * number, and whose content comes from ConfirmPaymentComposables.getConfirmButtonContent. The
 * class keeps those three values only for the callback, and the remaining arguments are constants.
 */
package com.telvilor.main.ppob.pulsa.activities


import androidx.compose.runtime.Composer
import com.telvilor.main.ppob.homeppob.model.Product

import app.payment3.ConfirmPaymentComposables

import q0.c0_2
import q0.m0_2

import r1.f0_2

import v2.g_2

import w0.l_2
import w0.n_2

internal class ConfirmButtonContent(
    private val activity: PulsaPaketDataConfirmationPaymentBraneliaActivity,
    private val product: Product,
    private val phoneNumber: String
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        Content(composer, changed)
    }

    /**
     * The body is skipped only when ((changed and 0xb) xor 2) is 0 and composer.skipping is true.
     */
    fun Content(composer: Composer, changed: Int) {
        if (changed and 0xb xor 2 != 0 || !composer.skipping) {
            val matchParentModifier = m0_2.n(m1.f_2.i, 0f, 1, null)
            val padding = c0_2.i(matchParentModifier, g_2.f(16f))
            // A new callback is built on every run of the body, so it always holds the values this
            // instance was constructed with.
            n_2.a(NavigateToVerificationAction(activity, product, phoneNumber), padding,
                false, null, null, null, null,
                l_2.a.a(f0_2.d(4294541610L), 0L, 0L,
                    0L, composer, 32774, 14), null,
                ConfirmPaymentComposables.INSTANCE.getConfirmButtonContent(),
                composer, 48, 380)
        } else
            composer.skipToGroupEnd()
    }

}
