/*
 * Navigation slot content that draws an IconButton. Its click runs BackPressAction for the
 * activity, and its inner content comes from PassportFormScreens.getPassportBackButton().
 */
package com.telvilor.main.branelia.activities

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composer
import app.account.passport.PassportFormScreens

class NavigationIconContent(private val activity: ConfirmationPassportDataActivity): Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 11 != 2 || !composer.skipping) {
            // Nothing is remembered, so each run that is not skipped builds a new BackPressAction.
            val backButton: Function0<Unit> = BackPressAction(activity)
            val navigationIcon: Function2<Composer, Int, Unit> = PassportFormScreens.getPassportBackButton()
            IconButton(backButton, null, false, null, navigationIcon, composer, 0, 14)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
