package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import h1.c_2
import java.util.ArrayList
import q0.l_2
import region.Village

/**
 * Emits one dropdown entry per Village in list, and every entry shares the same activity and
 * state.
 */
internal class PassportDropdownItems(
    private val list: ArrayList<Village>?,
    private val activity: ConfirmationPassportDataActivity,
    private val state: MutableState<Boolean>
) : (l_2, Composer, Int) -> Unit {
    override fun invoke(
        dropdownItems: l_2,
        composer: Composer,
        changed: Int
    ) {

        // Skip when the inputs are unchanged and the composer allows skipping
        if (((changed and 0x51) xor 0x10) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // A null list emits no entries but still reaches the closing endReplaceableGroup() call
        // below, as the non-null branch does.
        if (list == null) {
            composer.startReplaceableGroup(19228555)
        } else {
            composer.startReplaceableGroup(-2077589706)
            list.forEach { option ->

                w0.c_2.b(
                    SelectOptionAction(activity, option, state),
                    null,
                    false,
                    null,
                    null,
                    c_2.b(composer, -819859240, true, OptionLabelText(option)),
                    composer,
                    196608,
                    30
                )
            }
        }
        composer.endReplaceableGroup()
    }
}
