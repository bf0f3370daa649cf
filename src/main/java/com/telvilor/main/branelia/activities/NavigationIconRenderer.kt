package com.telvilor.main.branelia.activities

import a1.i_2
import app.account.passport.DashboardContent
import w0.x0_2

internal class NavigationIconRenderer(
    private val activity: HomeBraneliaActivity
) : (i_2, Int) -> Unit {

    override fun invoke(
        composer: i_2,
        changed: Int
    ) {
        // Draws the back icon unless changed and 0xb equals 2 and composer.t() is true; a new
        // BackAction is passed on every draw.
        if (changed and 0x0000000b != 0x2 || !composer.t()) {
            x0_2.a(
                BackAction(activity),
                null,
                false,
                null,
                DashboardContent.instance.HomeBack,
                composer,
                0x00000000,
                14
            )
        } else {
            composer.A()
        }
    }

}
