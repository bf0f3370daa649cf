/*
 * Shows a searchable bank list in a bottom sheet and hands the tapped bank to an optional
 * listener. onCreate does all the wiring: it takes the sheet behavior, feeds the banks to a
 * BankAdapter that refilters on each keystroke, and registers a layout listener. That listener
 * guesses from the visible window frame whether the soft keyboard is open, expanding the sheet
 * while it is and collapsing it otherwise.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import bank.Bank
import butterknife.ButterKnife
import com.telvilor.main.R
import com.telvilor.main.branelia.adapter.BankAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_list_bank.*
import logging.Logger

class BankSelectionSheet(activity: Activity, private val banks: ArrayList<Bank>) :
        BottomSheetDialog(activity), BankAdapter.OnBankClickListener {

    /**
     * Set in onCreate from the view that wraps the root layout, before the layout listener that
     * uses it is registered.
     */
    private var behavior: BottomSheetBehavior<*>? = null
    /**
     * Optional; without it a bank tap only dismisses the sheet.
     */
    private var listener: OnBankSelectedListener? = null
    private var adapter: BankAdapter? = null

    init {
        setOwnerActivity(activity)
    }

    private fun onKeyboardLayoutChanged() {
        val visibleFrame = Rect()

        linearLayoutRoot.getWindowVisibleDisplayFrame(visibleFrame)
        val screenHeight = linearLayoutRoot.rootView.height

        // visibleFrame.bottom is the position above soft keypad or device button.
        // if keypad is shown, the visibleFrame.bottom is smaller than that before.
        val keypadHeight = screenHeight - visibleFrame.bottom

        Logger.log("keypadHeight = $keypadHeight")

        // A gap over 15% of the root height counts as the keyboard. With a 2000 px root, a visible
        // bottom of 1100 gives 900 > 300 and expands. A bottom of 1900, such as navigation buttons
        // only, gives 100 and collapses. This runs on every layout pass, so the state is set again
        // each time.
        if (keypadHeight > screenHeight * 0.15) {
            Logger.log("keyboard opened")

            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            Logger.log("keyboard closed")

            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onBankClick(bank: Bank?) {
        if (listener != null && bank != null) {
            listener?.onBankSelected(bank)
        }
        // Runs even for a null bank or no listener, so a tap always closes the sheet.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_list_bank)
        window?.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        ButterKnife.bind(this)

        /* behavior settings */
        val bottomSheetDialog = linearLayoutRoot.parent as View
        // The root layout's parent is the sheet container, so its behavior controls the expanded
        // or collapsed state.
        behavior = BottomSheetBehavior.from(bottomSheetDialog)

        // design_bottom_sheet is the container id Material's BottomSheetDialog uses; the lookup is
        // nullable in case it is absent.
        val sheet = findViewById<FrameLayout?>(R.id.design_bottom_sheet)
        sheet?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        /* search initialization */
        editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {}

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Filters with the whole current text, not only the changed range.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (adapter != null) {
                    adapter?.filter(editTextSearch.text.toString())
                }
            }
        })

        /* initialize adapter */
        adapter = BankAdapter()
        adapter?.setBanks(banks)
        adapter?.setOnBankClickListener(this)

        /* setup bank list recycle view */
        historyList?.layoutManager = LinearLayoutManager(context)
        historyList?.adapter = adapter
        historyList?.setHasFixedSize(true)

        // The cast holds because a LinearLayoutManager was just assigned; its vertical orientation
        // sets the divider direction.
        val manager = historyList.layoutManager as LinearLayoutManager
        val itemDecoration = DividerItemDecoration(context, manager.orientation)

        historyList?.addItemDecoration(itemDecoration)
        // This listener is never removed, so it runs for every layout pass while the views live.
        linearLayoutRoot?.viewTreeObserver?.addOnGlobalLayoutListener { onKeyboardLayoutChanged() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val activity = ownerActivity
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    fun setOnBankSelectedListener(listener: OnBankSelectedListener): BankSelectionSheet {
        this.listener = listener
        return this
    }

    interface OnBankSelectedListener {
        fun onBankSelected(bank: Bank)
    }
}
