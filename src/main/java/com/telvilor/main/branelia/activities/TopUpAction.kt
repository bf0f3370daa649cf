/*
 * Each call starts TopUpBraneliaActivity through the activity's startActivity, with an explicit
 * Intent built from the application context rather than the activity.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent

internal class TopUpAction(
    private val activity: HomeBraneliaActivity
) : () -> Unit {

    override fun invoke() {
        activity.applicationContext.let { context ->
            Intent(
                context,
                TopUpBraneliaActivity::class.java
            ).let { intent ->
                activity.startActivity(intent)
            }
        }
    }

}
