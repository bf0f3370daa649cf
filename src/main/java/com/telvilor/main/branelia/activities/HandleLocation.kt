/*
 * Layout callback that takes coordinates.j(), converts it through v2.o_2.b and hands it, with the
 * target Size state, to writeLengthArg on every call.
 */
package com.telvilor.main.branelia.activities

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.geometry.Size
import androidx.compose.runtime.MutableState

class HandleLocation(private val target: MutableState<Size>) : Function1<LayoutCoordinates, Unit> {
    override operator fun invoke(coordinates: LayoutCoordinates) {
        handleLocation(coordinates)
    }

    fun handleLocation(coordinates: LayoutCoordinates) {
        ConfirmationEKTPDataActivity.writeLengthArg(target, v2.o_2.b(coordinates.j()))
    }
}
