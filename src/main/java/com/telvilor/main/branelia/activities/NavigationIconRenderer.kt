package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import app.account.passport.DashboardContent
import w0.x0_2

internal class NavigationIconRenderer(
    private val activity: HomeBraneliaActivity
) : (Composer, Int) -> Unit {

    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Draws the back icon unless changed and 0xb equals 2 and composer.skipping is true; a new
        // BackAction is passed on every draw.
        if (changed and 0x0000000b != 0x2 || !composer.skipping) {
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
            composer.skipToGroupEnd()
        }
    }

}
