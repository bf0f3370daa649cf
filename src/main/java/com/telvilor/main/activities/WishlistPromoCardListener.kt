/*
 * Handles the confirm button of the join-membership dialog that WishlistActivity shows for
 * closed-loop promos whose outlet the user has not joined. Outlets flagged isFreeEcard open
 * CreateFreeECardActivity for a result under DranoToPromoProductOptionActivity.requestCode, and
 * any other outlet gets a PromoEcardDialog.
 */
package com.telvilor.main.activities

import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import app.dialog4.JoinMembershipDialog
import app.dialog6.PromoEcardDialog

class WishlistPromoCardListener(
        private val detail: DranoToPromoDetail,
        private val activity: WishlistActivity) : JoinMembershipDialog.JoinConfirmListener {
    override fun onConfirm() {
        if (detail.outlet?.isFreeEcard == true) {
            activity.startActivityForResult(CreateFreeECardActivity.createIntent(activity.applicationContext, detail.outlet?.defaultProgramEcard, true), DranoToPromoProductOptionActivity.requestCode)
        } else {
            PromoEcardDialog(activity, detail.outlet).show()
        }
    }

}
