package com.telvilor.main.branelia.activities

import androidx.compose.runtime.Composer
import q0.k0_2
import app.account.passport.DashboardContent
import w0.x0_2

internal class TopBarRenderer(
    private val activity: HomeBraneliaActivity
) : (k0_2, Composer, Int) -> Unit {

    override fun invoke(
        TopAppBar: k0_2,
        composer: Composer,
        changed: Int
    ) {
        // The mask here is 0x51 against 0x10: changed = 0x10 can skip when composer.skipping is true,
        // while changed = 0x11 always draws the settings icon.
        if (changed and 0x00000051 != 0x10 || !composer.skipping) {
            x0_2.a(
                SettingsAction(activity),
                null,
                false,
                null,
                DashboardContent.instance.HomeSetting,
                composer,
                0x00000000,
                14
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

}
