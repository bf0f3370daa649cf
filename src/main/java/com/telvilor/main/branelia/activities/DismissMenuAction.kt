package com.telvilor.main.branelia.activities

import p1.f_2
import androidx.compose.foundation.text.KeyboardActionScope

/** Calls f_2.a_2.a on [menu] with false; the KeyboardActionScope argument is not used. */
internal class DismissMenuAction(private val menu: f_2) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(it: KeyboardActionScope) {
        // The KeyboardActionScope argument is ignored; each call passes false with 1 and null.
        f_2.a_2.a(menu, false, 1, null)
    }
}
