/*
 * Lists FieldOption items in a bottom sheet and reports the tapped one. The constructor list is
 * stored, handed to a GameDataAdapter in onCreate, and the adapter calls back onItemClick, which
 * notifies the listener, runs the dismiss callback for a non-null item and closes the sheet.
 */
package app.dialog4

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.GameDataAdapter
import app.di3.ViewIds
import game.FieldOption
import com.telvilor.main.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class GameDataDialog(ac: Context, gameList: kotlin.collections.ArrayList<FieldOption>?) :
    BottomSheetDialog(ac), GameDataAdapter.GameDataClickListener {
    private var listener: GameSelectListener? = null
    /**
     * Returns the stored list, which is never null; a null constructor argument becomes an empty
     * list.
     */
    fun getGameList(): kotlin.collections.ArrayList<FieldOption> {
        return gameList
    }
    private var gameList: kotlin.collections.ArrayList<FieldOption> = kotlin.collections.ArrayList<FieldOption>()
    private var onDismissCallback: ((FieldOption) -> Unit)? = null

    init {
        // The property initializer above runs first, so this assignment replaces its empty list.
        this.gameList = gameList ?: kotlin.collections.ArrayList()
    }

    override fun onItemClick(item: FieldOption?) {
        // The listener receives the item even when it is null.
        listener?.onSelect(item)
        item?.also {
            // Skipped for a null item, so the callback always gets a non-null FieldOption.
            onDismissCallback?.invoke(it)
        }
        dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_game_data)
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The !! throws if the layout lacks mainLayout.
        val view = (findViewById<LinearLayout>(ViewIds.mainLayout)!!.parent as View)
        BottomSheetBehavior.from(view)
        val bottomSheet = findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundResource(R.drawable.bg_bottom_dialog)
        val adapter = GameDataAdapter()
        adapter.setListener(this)
        adapter.setItems(gameList)
        findViewById<RecyclerView>(ViewIds.historyList)!!.setAdapter(adapter)
        findViewById<RecyclerView>(ViewIds.historyList)!!.setHasFixedSize(true)
        // The divider follows the list's orientation; the RecyclerView must already have a
        // LinearLayoutManager from its layout, or the cast throws.
        findViewById<RecyclerView>(ViewIds.historyList)!!.addItemDecoration(
            DividerItemDecoration(
                findViewById<RecyclerView>(ViewIds.historyList)!!
                    .context, (findViewById<RecyclerView>(ViewIds.historyList)!!.layoutManager as LinearLayoutManager).orientation
            )
        )

    }



    fun getOnDismissCallback(): ((FieldOption) -> Unit)? {
        return onDismissCallback
    }

    fun setOnDismissCallback(onDismiss: (FieldOption) -> Unit): GameDataDialog {
        this.onDismissCallback = onDismiss
        return this
    }

    interface GameSelectListener {
        fun onSelect(item: FieldOption?)
    }
}
