package com.telvilor.main.branelia.activities

import p1.f_2
import androidx.compose.foundation.text.KeyboardActionScope

/** Calls f_2.a_2.a on [menu] with false; the KeyboardActionScope argument is not used. */
internal class CloseMenuHandler(private val menu: f_2) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(it: KeyboardActionScope) {
        // Each call ignores its argument and passes false to f_2.a_2.a.
        f_2.a_2.a(menu, false, 1, null)
    }
}
