/*
 * Layout callback that stores the measured size in the given state through setCityDp.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

class CoordinatesStateUpdater(private val state: MutableState<Size>) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        // The integer pixel size becomes a float Size, e.g. 320x56 gives 320.0x56.0.
        val size = coordinates.size.toSize();
        ConfirmationPassportDataActivity.setCityDp(state, size)
    }
}
