/*
 * Each call builds an explicit Intent for SettingBraneliaActivity from the activity and starts it,
 * keeping nothing.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent

internal class SettingsAction(
    private val activity: HomeBraneliaActivity
) : () -> Unit {

    override fun invoke() {
        Intent(
            activity, SettingBraneliaActivity::class.java
        ).let { intent ->
            activity.startActivity(intent)
        }
    }

}
