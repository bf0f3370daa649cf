/*
 * Each call just forwards to onBackPressed on the held activity.
 */
package com.telvilor.main.branelia.activities

internal class BackAction(private val activity: HomeBraneliaActivity) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }

}
