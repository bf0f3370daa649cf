/*
 * Wraps the activity's back-press handling as a no-argument click callback.
 */
package com.telvilor.main.branelia.activities

class BackPressAction(private val activity: ConfirmationPassportDataActivity): Function0<Unit> {
    override fun invoke() = activity.onBackPressed()
}
