package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.model.Country
import q0.l_2

/** Dropdown body listing every Country item (no-op when the source list is null). */
internal class DropdownItemsContent(
    private val items: ArrayList<Country>?,
    private val activity: ConfirmationPassportDataActivity,
    private val expanded: MutableState<Boolean>,
) : Function3<l_2, Composer, Int, Unit> {
    override fun invoke(p1: l_2, p2: Composer, raw: Int) {
        // This mask differs from the two-argument bodies: it returns early only when (raw and
        // 0x51) equals 0x10 and skipping holds, so raw 16 qualifies and raw 17 does not.
        if ((raw and 0x51 xor 0x10) == 0 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        val list = items
        // A null list takes this empty branch, while an empty list takes the other branch and adds
        // no items.
        if (list == null) {
            p2.startReplaceableGroup(-1097098667)
            p2.endReplaceableGroup()
            return
        }
        p2.startReplaceableGroup(-451032276)
        val screen = activity
        val state = expanded
        // Items appear in list order, and each handler captures its own Country.
        for (item in list) {
            // One DropdownMenuItem per Country; selecting an item collapses the
            // menu and reports it to the view-model.
            w0.c_2.b(
                SelectItemAction(screen, item, state),
                null,
                false,
                null,
                null,
                h1.c_2.b(p2, -819913425, true, DropdownItemText(item)),
                p2,
                196608,
                30
            )
        }
        p2.endReplaceableGroup()
    }
}
