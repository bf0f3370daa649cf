/*
 * Lists the stores where a reward can be redeemed, in a full-height bottom sheet with search.
 * onCreate sets up the sheet behavior, a text watcher that forwards the query to
 * StoreAdapter.search, the list with dividers, and a layout listener. On each layout pass the
 * listener expands or collapses the sheet depending on how much of the screen the keyboard covers.
 * Tapping a store opens its detail screen and keeps the sheet open.
 */
package app.outlet.dialog

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.Logger
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.outlet.adapter.StoreAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import outlet.model.Store

/**
 * The stores list may be null, and it is handed to the adapter as it is.
 */
class RedeemableStoreDialog(activity: Activity, private val stores: ArrayList<Store>?) : BottomSheetDialog(activity), StoreAdapter.StoreListener {
    private var behavior: BottomSheetBehavior<*>? = null
    private var adapter: StoreAdapter? = null; get() = field

    init {
        ownerActivity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_list_redeemable_store)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The behavior is taken from the parent of bottomSheetLayout. onKeypadChanged uses it, and
        // while it is null the state changes are skipped.
        behavior = BottomSheetBehavior.from(findViewById<LinearLayout>(R.id.bottomSheetLayout)!!.parent as View)
        val layout = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        layout?.setBackgroundResource(R.drawable.bg_bottom_dialog)
        findViewById<EditText>(R.id.searchInput)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The full current text of the search field is sent on every change, not just the
                // changed characters.
                adapter?.search(findViewById<EditText>(R.id.searchInput)!!.text.toString())
            }
        })
        adapter = StoreAdapter()
        adapter?.setStores(stores)
        adapter?.setListener(this)
        val context = context
        findViewById<RecyclerView>(R.id.historyList)?.apply {
            layoutManager = LinearLayoutManager(context)
        }
        findViewById<RecyclerView>(R.id.historyList)?.adapter = adapter
        // Fixed size tells the RecyclerView that changes to the adapter's content do not change
        // its own size, so it can skip some layout work.
        findViewById<RecyclerView>(R.id.historyList)?.setHasFixedSize(true)
        // The divider orientation is read after the LinearLayoutManager is set above.
        val orientation = (findViewById<RecyclerView>(R.id.historyList)!!.layoutManager as LinearLayoutManager).orientation
        findViewById<RecyclerView>(R.id.historyList)?.addItemDecoration(DividerItemDecoration(context, orientation))
        // The listener runs again on each layout pass of the sheet, so keyboard changes are picked
        // up without a separate keyboard callback.
        findViewById<LinearLayout>(R.id.bottomSheetLayout)?.viewTreeObserver?.addOnGlobalLayoutListener { onKeypadChanged() }
    }

    // Expands the sheet while the soft keyboard takes more than 15% of the screen.
    private fun onKeypadChanged() {
        val r = Rect()
        val root = findViewById<LinearLayout>(R.id.bottomSheetLayout)!!
        root.getWindowVisibleDisplayFrame(r)
        val screenHeight = root.rootView.height
        // For example, a root height of 1800 with r.bottom at 1000 gives 800, which is above 270
        // (15%), so the sheet expands. With r.bottom at 1780 the result is 20 and the sheet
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
     * Both branches give the result of the superclass call.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val activity = ownerActivity ?: return super.onCreateOptionsMenu(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onStoreClick(store: Store) {
        // The intent is built with the application context, and ownerActivity starts it. The sheet
        // stays open after the click.
        ownerActivity?.startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))
    }
}
