/*
 * Bottom sheet that shows a list of bill detail rows in a RecyclerView. The product list is fixed
 * at construction. onCreate sets the layout, opens the sheet fully expanded, and hands the list to
 * a DetailAdapter with this dialog as its click listener. Row clicks are accepted but do nothing.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.branelia.adapter.DetailAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.di3.ViewIds
import payment3.BillDetail

class ProductDetailDialog(activity: Activity, products: ArrayList<BillDetail>) : BottomSheetDialog(activity), DetailAdapter.OnDetailClickListener {

    private val products: ArrayList<BillDetail>
    private var behavior: BottomSheetBehavior<*>? = null
    private var adapter: DetailAdapter? = null

    init {
        setOwnerActivity(activity)
        this.products = products
    }

    override fun onDetailClick(item: BillDetail?) {
        // product rows have no click action
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_sheet_dialog_detail_product_pinonapp)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        // The behavior comes from the sheet container's parent. STATE_EXPANDED opens the sheet at
        // full height, and 700 pixels is the collapsed height used if it is dragged down.
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(ViewIds.sheetContainer)!!.getParent() as View)

        behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior?.setPeekHeight(700)

        findViewById<FrameLayout>(R.id.design_bottom_sheet)?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        // The adapter gets its items and listener before it is attached to the list, so the first
        // layout already has data.
        adapter = DetailAdapter()
        adapter!!.setItems(products)
        adapter!!.setListener(this)


        // setHasFixedSize tells the RecyclerView that its own size does not depend on the
        // adapter's contents, so item changes skip a full relayout.
        findViewById<RecyclerView>(ViewIds.historyList)!!.setHasFixedSize(true)

        findViewById<RecyclerView>(ViewIds.historyList)!!.layoutManager =
            LinearLayoutManager(getContext())

        findViewById<RecyclerView>(ViewIds.historyList)!!.adapter= adapter
    }


}
