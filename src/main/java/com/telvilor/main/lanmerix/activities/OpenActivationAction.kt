/*
 * Exposes opening ActivationBraneliaActivity from the payments activity as a no-argument callback.
 * The explicit intent carries no extras.
 */
package com.telvilor.main.lanmerix.activities

import android.content.Intent
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity

internal class OpenActivationAction(
    private val activity: LanmeRixPaymentsActivity
) : () -> Unit {
    override fun invoke() = openActivation()

    fun openActivation() {
        activity.startActivity(
            Intent(activity, ActivationBraneliaActivity::class.java)
        )
    }
}
