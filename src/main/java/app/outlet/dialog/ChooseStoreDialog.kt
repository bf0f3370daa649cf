/*
 * Shows a full-height bottom sheet that lets the user pick a store from a searchable list.
 * onCreate builds the views and wires three callbacks. Typing filters the adapter. Layout passes
 * resize the sheet to suit the soft keyboard. A row click reaches onItemClick, which reports the
 * store to the StoreSelectListener and closes the dialog. setListener should be called before a
 * row can be clicked, or the selection is dropped.
 */
package app.outlet.dialog

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.telvilor.main.R
import com.telvilor.main.outlet.adapter.ChooseStoreAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import outlet.model.Store

class ChooseStoreDialog(activity: Activity, private val stores: ArrayList<Store>) : BottomSheetDialog(activity), ChooseStoreAdapter.OnStoreClickListener {
    private var behavior: BottomSheetBehavior<*>? = null
    private var adapter: ChooseStoreAdapter? = null; get() = field
    private var listener: StoreSelectListener? = null

    init {
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_redeem_store)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val layout = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        layout?.setBackgroundResource(R.drawable.bg_bottom_dialog)
        // The sheet behavior belongs to the parent container of bottomSheetLayout, and
        // onKeypadChanged needs it to change the sheet state.
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottomSheetLayout)!!.parent as View)
        findViewById<EditText>(R.id.searchInput)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The query is read back from the field on every keystroke. A keystroke before the
                // adapter is assigned is skipped by the safe call.
                adapter?.filterStores(findViewById<EditText>(R.id.searchInput)!!.text.toString())
            }
        })

        adapter = ChooseStoreAdapter().apply {
            setStores(stores)
            setListener(this@ChooseStoreDialog)
        }

        val context = context
        findViewById<RecyclerView>(R.id.historyList)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        findViewById<RecyclerView>(R.id.historyList)?.adapter = adapter
        // The orientation is read only after the layout manager is set, so the divider matches the
        // list's direction.
        val orientation = (findViewById<RecyclerView>(R.id.historyList)?.layoutManager as LinearLayoutManager).orientation

        findViewById<RecyclerView>(R.id.historyList)?.addItemDecoration(DividerItemDecoration(context, orientation))

        // This listener runs on every layout pass of the sheet, including the passes when the
        // keyboard appears or disappears, so the sheet state is checked again each time.
        findViewById<LinearLayout>(R.id.bottomSheetLayout)!!.viewTreeObserver.addOnGlobalLayoutListener { onKeypadChanged() }
    }

    // Expands the sheet while the soft keyboard takes more than 15% of the screen.
    private fun onKeypadChanged() {
        val r = Rect()
        val root = findViewById<LinearLayout>(R.id.bottomSheetLayout)!!
        root.getWindowVisibleDisplayFrame(r)
        val screenHeight = root.rootView.height
        // For example, a screen height of 2000 with r.bottom at 1200 gives 800, which is above 300
        // (15%), so the sheet expands. With r.bottom at 1950 the result is 50 and the sheet
        // collapses.
        val keypadHeight = screenHeight - r.bottom
        Logger.log("keypadHeight = $keypadHeight")
        if (keypadHeight > screenHeight * 0.15) {
            Logger.log("keyboard opened")
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        } else {
            Logger.log("keyboard closed")
            behavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Returns the dialog so that the call can be chained with show().
     */
    fun setListener(listener: StoreSelectListener): ChooseStoreDialog {
        this.listener = listener
        return this
    }

    /**
     * The listener is told before the dialog is dismissed. With no listener, the click only closes
     * the dialog.
     */
    override fun onItemClick(store: Store) {
        listener?.onStoreSelected(store)
        dismiss()
    }

    interface StoreSelectListener {
        fun onStoreSelected(store: Store)
    }
}
