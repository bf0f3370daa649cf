/*
 * Bottom sheet that lists bank cards so the user can pick one, and offers an add-card row.
 * onCreate builds a DebitCardAdapter with the starting selection and the cards, registers the
 * sheet as its click listener, and opens the sheet fully expanded. A card tap goes to the
 * AccountSheetListener and closes the sheet; the add-card row and the close button go through
 * onClick. The listener must be set with setListener before the user taps, or the selection is not
 * reported.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.payment.model2.BankCard
import com.telvilor.main.R
import com.telvilor.main.branelia.adapter.DebitCardAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.di3.ViewIds

class AccountBottomSheetDialog(activity: Activity, private var accounts: ArrayList<BankCard>?, private var selectedAccount: BankCard?) : BottomSheetDialog(activity), DebitCardAdapter.OnDebitCardClickListener, View.OnClickListener {
    private var behavior: BottomSheetBehavior<*>? = null
    private var adapter: DebitCardAdapter? = null
    /**
     * Set by setListener; when it is null a card tap only dismisses the sheet.
     */
    private var listener: AccountSheetListener? = null

    init {
        setOwnerActivity(activity)
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setListener(listener: AccountSheetListener): AccountBottomSheetDialog {
        this.listener = listener
        return this
    }

    /**
     * With a listener set, the chosen card is reported first and then marked selected in the
     * adapter; the sheet is dismissed in every case.
     */
    override fun onItemClick(item: BankCard, adapter: DebitCardAdapter) {
        if (listener != null) {
            if (item != null) {
                listener!!.onAccountSelected(item)
            }
            adapter?.setSelected(item)
            adapter?.notifyDataSetChanged()
        }

        dismiss()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            ViewIds.addCardLayout -> {
                if (listener != null) {
                    listener!!.onAddCardClick()
                }
            }

            ViewIds.closeButton  -> {
                dismiss()
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bottom_account_dialog)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        // The selection is set before the items, so the first draw already shows the starting card
        // as chosen.
        adapter = DebitCardAdapter()
        adapter!!.setSelected(selectedAccount)
        adapter!!.setItems(accounts)
        adapter!!.setListener(this)
        findViewById<RecyclerView>(ViewIds.historyList)?.layoutManager =
            LinearLayoutManager(getContext())
        findViewById<RecyclerView>(ViewIds.historyList)?.adapter = adapter

        findViewById<RecyclerView>(ViewIds.historyList)?.setHasFixedSize(true)

        // The behavior is taken from the parent of the sheet container. STATE_EXPANDED opens the
        // sheet at full height, and 700 is the collapsed height in pixels.
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(ViewIds.sheetContainer)!!.getParent() as View)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        behavior?.peekHeight = 700

        // With fewer than 3 cards the add-card row is enabled; with 3 or more it is disabled (2
        // cards enable it, 3 disable it). A null list leaves the row in its layout's default
        // state.
        if (accounts != null) {
            if (accounts!!.size < 3) {
                findViewById<RelativeLayout>(ViewIds.addCardLayout)!!.isEnabled = true
                findViewById<RelativeLayout>(ViewIds.addCardLayout)!!.isClickable = true
            } else {
                findViewById<RelativeLayout>(ViewIds.addCardLayout)!!.isEnabled = false
                findViewById<RelativeLayout>(ViewIds.addCardLayout)!!.isClickable = false
            }
        }

        findViewById<RelativeLayout>(ViewIds.addCardLayout)!!.setOnClickListener(this)
        findViewById<ImageButton>(ViewIds.closeButton)!!.setOnClickListener(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getOwnerActivity()
        return super.onCreateOptionsMenu(menu)
    }

    interface AccountSheetListener {
        fun onAccountSelected(selectedAccount: BankCard)
        fun onAddCardClick()
    }
}
