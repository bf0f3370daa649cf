/*
 * A deferred action that shows an already built ProductBottomSheet on the activity's fragment
 * manager. ProductListActivity passes it to requireLogin as the onLogin action when the user is
 * logged out.
 */
package com.telvilor.main.ezeepasar.product.view.activity

import dialog3.ProductBottomSheet

internal class ShowBottomSheetAction(
    private val sheet: ProductBottomSheet,
    private val activity: ProductListActivity
) : Function0<Unit> {

    override fun invoke() {
        showBottomSheet()
    }

    private fun showBottomSheet() {
        sheet.show(activity.supportFragmentManager, "")
    }


}
