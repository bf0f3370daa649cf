package n0

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import m1.f_2
import m1.unwrap

/** Click handling (Compose foundation's `ClickableKt`). */
object h_2 {
    /** `clickable(onClick = onClick)`; bit 0 of [mask] means `enabled` takes its default (true). */
    @JvmStatic
    fun e(modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, onClick: () -> Unit, mask: Int, marker: Any?): f_2 =
        f_2.of(modifier.unwrap().clickable(enabled = if (mask and 1 != 0) true else enabled, onClickLabel = onClickLabel, onClick = onClick))
}
