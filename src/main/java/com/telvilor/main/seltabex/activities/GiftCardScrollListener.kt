/*
 * Requests the next gift card page on each load-more from EndlessScrollListener, but only when
 * ChooseGiftCardActivity's loader exists and reports hasNextPage.
 */
package com.telvilor.main.seltabex.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener

class GiftCardScrollListener(private val activity: ChooseGiftCardActivity, layoutManager: RecyclerView.LayoutManager?): EndlessScrollListener(layoutManager as LinearLayoutManager){
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        if (activity.getLoader()?.hasNextPage() == true) {
            activity.getLoader()?.loadNext()
        }
    }

}
