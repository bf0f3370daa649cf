package com.telvilor.main.branelia.activities

import a1.o0_2
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Size

/** Stores the value converted from the given coordinates' j() into the state. */
internal class LocationUpdateHandler(
    private val location: o0_2<Size>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(result: LayoutCoordinates) {
        // Only result.j() is used; each call replaces the stored value.
        ConfirmationPassportDataActivity.setVillageDp(location, v2.o_2.b(result.j()))
    }
}
