package com.telvilor.main.branelia.activities

import a1.i_2
import androidx.compose.runtime.MutableState
import app.model.Country
import q0.l_2

/** Dropdown body listing every Country item (no-op when the source list is null). */
internal class DropdownItemsContent(
    private val items: ArrayList<Country>?,
    private val activity: ConfirmationPassportDataActivity,
    private val expanded: MutableState<Boolean>,
) : Function3<l_2, i_2, Int, Unit> {
    override fun invoke(p1: l_2, p2: i_2, raw: Int) {
        val token = raw
        // This mask differs from the two-argument bodies: it returns early only when (raw and
        // 0x51) equals 0x10 and t() holds, so raw 16 qualifies and raw 17 does not.
        if ((token and 0x51 xor 0x10) == 0 && p2.t()) {
            p2.A()
            return
        }
        val list = items
        // A null list takes this empty branch, while an empty list takes the other branch and adds
        // no items.
        if (list == null) {
            p2.e(-1097098667)
            p2.M()
            return
        }
        p2.e(-451032276)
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
        p2.M()
    }
}
