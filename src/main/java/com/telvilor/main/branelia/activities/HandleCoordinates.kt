package com.telvilor.main.branelia.activities

import a1.o0_2
import c2.o_2
import q1.l_2

class HandleCoordinates(private val target: o0_2<l_2>) : Function1<o_2, Unit> {
    override operator fun invoke(coordinates: o_2) {
        handleCoordinates(coordinates)
    }

    /**
     * Each call overwrites target with a value built from coordinates.j(). Earlier values are not
     * kept.
     */
    fun handleCoordinates(coordinates: o_2) {
        ConfirmationEKTPDataActivity.writeSizeArg(target, v2.o_2.b(coordinates.j()))
    }
}
