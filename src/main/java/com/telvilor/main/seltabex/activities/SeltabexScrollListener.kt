/*
 * On each load-more from EndlessScrollListener, calls retry on ChooseSeltabexActiveActivity's
 * loader, but only when that loader exists and reports isPaged.
 */
package com.telvilor.main.seltabex.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener

class SeltabexScrollListener(private val activity: ChooseSeltabexActiveActivity, layoutManager: RecyclerView.LayoutManager?): EndlessScrollListener(layoutManager as LinearLayoutManager){
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        if (activity.getLoader()?.isPaged() == true) {
            activity.getLoader()?.retry()
        }
    }

}
