package com.telvilor.main.branelia.activities

import a1.o0_2
import c2.o_2
import q1.l_2

/** Stores the value converted from the given coordinates' j() into the state. */
internal class LocationUpdateHandler(
    private val location: o0_2<l_2>,
) : Function1<o_2, Unit> {
    override fun invoke(result: o_2) {
        // Only result.j() is used; each call replaces the stored value.
        ConfirmationPassportDataActivity.setVillageDp(location, v2.o_2.b(result.j()))
    }
}
