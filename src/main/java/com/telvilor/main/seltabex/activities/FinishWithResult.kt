/*
 * Function object handed to the success dialog. When invoked, it sets RESULT_OK with the gift card
 * id under the activity's ID key, then finishes the activity.
 */
package com.telvilor.main.seltabex.activities

import android.app.Activity
import android.content.Intent
import giftcard.data.SeltaBexDetail

internal class FinishWithResult(
        private val result: SeltaBexDetail?,
        private val activity: AktivasiKodeSeltabexActivity) : () -> Unit {

    override fun invoke() {
        finishWithResult()
    }

    private fun finishWithResult() {
        val intent = Intent()
        // A null result or gift puts a null extra under the key.
        intent.putExtra(AktivasiKodeSeltabexActivity.ID, result?.getGift()?.giftCardId)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

}
