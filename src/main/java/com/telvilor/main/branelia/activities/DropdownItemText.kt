/*
 * Renders dropdown item labels in two forms: a composable that shows a village value as text, and
 * a same-named class that shows a country's name. The class is invoked with a composer and an int
 * flag, and may skip its drawing when the composer allows it.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import data.VillagesData
import app.model.Country
import q0.k0_2
import w0.m2_2

@Composable
internal fun DropdownItemText(item: VillagesData) {
    Text(text = item.village.toString())
}

/** Renders one dropdown item: shows the country's display name. */
internal class DropdownItemText(
    private val country: Country,
) : Function3<k0_2, Composer, Int, Unit> {
    /**
     * When the skip check passes, the composer jumps to the group end and nothing is drawn for
     * this call.
     */
    override fun invoke(p1: k0_2, p2: Composer, raw: Int) {
        // Returns early only when (raw and 0x51) equals 0x10 and skipping holds.
        if ((raw and 0x51 xor 0x10) == 0 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }
        // The name is read on every call that is not skipped. It is converted with toString and
        // passed to m2_2.c together with the composer.
        val name = country.getCountryName()
        m2_2.c(
            name.toString(),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            null,
            null,
            p2,
            0,
            64,
            65534
        )
    }
}
