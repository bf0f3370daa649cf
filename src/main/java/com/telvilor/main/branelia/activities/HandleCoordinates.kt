package com.telvilor.main.branelia.activities

import a1.o0_2
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Size

class HandleCoordinates(private val target: o0_2<Size>) : Function1<LayoutCoordinates, Unit> {
    override operator fun invoke(coordinates: LayoutCoordinates) {
        handleCoordinates(coordinates)
    }

    /**
     * Each call overwrites target with a value built from coordinates.j(). Earlier values are not
     * kept.
     */
    fun handleCoordinates(coordinates: LayoutCoordinates) {
        ConfirmationEKTPDataActivity.writeSizeArg(target, v2.o_2.b(coordinates.j()))
    }
}
