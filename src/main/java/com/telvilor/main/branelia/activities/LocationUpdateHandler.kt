package com.telvilor.main.branelia.activities

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Size
import androidx.compose.runtime.MutableState

/** Stores the value converted from the given coordinates' j() into the state. */
internal class LocationUpdateHandler(
    private val location: MutableState<Size>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(result: LayoutCoordinates) {
        // Only result.j() is used; each call replaces the stored value.
        ConfirmationPassportDataActivity.setVillageDp(location, v2.o_2.b(result.j()))
    }
}
