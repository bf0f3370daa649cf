/*
 * Keyboard-action callback: each invocation ignores the receiver scope and calls a() on the f_2
 * held since construction.
 */
package com.telvilor.main.branelia.activities

import p1.f_2
import androidx.compose.foundation.text.KeyboardActionScope

class SheetDismissC(private val sheet: f_2) : Function1<KeyboardActionScope, Unit> {
    override operator fun invoke(receiver: KeyboardActionScope) {
        dismissSheet(receiver)
    }

    fun dismissSheet(receiver: KeyboardActionScope) {
        sheet.a()
    }
}
