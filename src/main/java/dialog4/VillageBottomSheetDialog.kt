/*
 * Shows a full-screen bottom sheet listing villages, with a search box that filters the list as
 * the user types. The dialog acts as the VillageAdapter click listener. A tapped village goes only
 * to the callback set through setOnDismissCallback, and the dialog then closes. Views and the
 * adapter are built in onCreate from the list given at construction.
 */
package dialog4

import android.content.Context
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
import app.di3.ViewIds
import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import location.Village
import region.VillageAdapter

class VillageBottomSheetDialog(context: Context, private var villages: ArrayList<Village>) :
        BottomSheetDialog(context), VillageAdapter.OnVillageClickListener {

    /**
     * A null village is not forwarded, but the dialog still dismisses.
     */
    override fun onVillageClick(village: Village?) {
        village?.let { onDismissCallback?.invoke(it) }
        dismiss()
    }


    private var onDismissCallback: ((Village) -> Unit)? = null

    /**
     * Returns the dialog for chaining. It must be called before a village is tapped, or the
     * selection is lost.
     */
    fun setOnDismissCallback(onDismiss: (Village) -> Unit): VillageBottomSheetDialog {
        onDismissCallback = onDismiss
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_village)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The cast to View throws if mainLayout is not found, because its parent is then null.
        val parent = findViewById<LinearLayout>(ViewIds.mainLayout)?.parent
        val behaviour = BottomSheetBehavior.from(parent as View)

        val sheetLayout = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheetLayout?.setBackgroundResource(R.drawable.bg_bottom_dialog)

        val mAdapter = VillageAdapter()
        mAdapter.setOnVillageClickListener(this)
        mAdapter.setVillages(villages)

        findViewById<RecyclerView>(ViewIds.historyList)!!.adapter = mAdapter
        findViewById<RecyclerView>(ViewIds.historyList)!!.setHasFixedSize(true)
        // The LinearLayoutManager is set in code here, so the cast in the divider setup below
        // always holds.
        findViewById<RecyclerView>(ViewIds.historyList)!!.layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.historyList)!!.addItemDecoration(DividerItemDecoration(
                findViewById<RecyclerView>(ViewIds.historyList)!!.context,
                (findViewById<RecyclerView>(ViewIds.historyList)!!.layoutManager as LinearLayoutManager).orientation))

        findViewById<EditText>(ViewIds.searchEditText)!!.addTextChangedListener(object : TextWatcher {
            // Refilters on the full trimmed query after each edit.
            override fun afterTextChanged(s: Editable) {
                mAdapter.filter(findViewById<EditText>(ViewIds.searchEditText)!!.text.toString().trim { it <= ' ' })
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
