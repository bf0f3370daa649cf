/*
 * Zero-argument callback that starts ActivationBraneliaActivity from the given
 * PulsaPaketDataPaymentsActivity with an explicit intent, without asking for a result.
 */
package com.telvilor.main.ppob.pulsa.activities

import android.content.Intent
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity

internal class OpenActivationAction(
    private val activity: PulsaPaketDataPaymentsActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.startActivity(
            Intent(
                activity,
                ActivationBraneliaActivity::class.java
            )
        )
    }
}
