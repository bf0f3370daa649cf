/*
 * Returns a click handler that starts HistoryBraneliaActivity from this activity.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent

internal fun HomeBraneliaActivity.OpenHistoryAction(): () -> Unit = {
    startActivity(Intent(this, HistoryBraneliaActivity::class.java))
}
