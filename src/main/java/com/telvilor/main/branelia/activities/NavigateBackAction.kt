/*
 * Sends the activity a back press, as the top bar button does.
 */
package com.telvilor.main.branelia.activities

private fun NavigateBackAction(activity: ConfirmationEKTPDataActivity) {
    activity.onBackPressed()
}
