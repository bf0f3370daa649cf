/*
 * Exposes opening TopUpBraneliaActivity from the payments activity as a no-argument callback,
 * using an explicit intent without extras.
 */
package com.telvilor.main.lanmerix.activities

import android.content.Intent
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity

internal class OpenTopUpAction(
    private val activity: LanmeRixPaymentsActivity
) : () -> Unit {
    override fun invoke() = openTopUp()

    fun openTopUp() {
        activity.startActivity(
            Intent(activity, TopUpBraneliaActivity::class.java)
        )
    }
}
