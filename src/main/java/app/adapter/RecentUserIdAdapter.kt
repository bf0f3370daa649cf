/*
 * Shows saved accounts as rows with a nickname and up to two saved field values. On a tap it hands
 * the account's saved field list, not the account itself, to a RecentUserIdClickListener. The list
 * comes from setItems and the listener from setListener, whose notifyDataSetChanged call redraws
 * the rows. The holder is an inner class, so bind can read the enclosing adapter's item count.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import game.KeyValuePair
import game.SavedAccount
import java.util.ArrayList

class RecentUserIdAdapter : RecyclerView.Adapter<RecentUserIdAdapter.RecentUserIdViewHolder>() {

    private var items: ArrayList<SavedAccount>? = null
    private var listener: RecentUserIdClickListener? = null

    fun setItems(item: ArrayList<SavedAccount>?) {
        this.items = item
    }

    fun getItem(position: Int): SavedAccount? {
        return if (items == null) {
            null
        } else {
            items!![position]
        }
    }

    fun setListener(listener: RecentUserIdClickListener?) {
        this@RecentUserIdAdapter.listener = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) {
            0
        } else {
            items!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentUserIdViewHolder =
            RecentUserIdViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_game_recent_user_id, null))

    override fun onBindViewHolder(holder: RecentUserIdViewHolder, position: Int) =
            holder.bind(getItem(position), listener)

    /**
     * ViewHolder
     */

    inner class RecentUserIdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: SavedAccount?, listener: RecentUserIdClickListener?) {
            // This is the enclosing adapter's count. When it is zero, the ID text is left as it
            // is, and only the nickname and the click handler are set.
            if (getItemCount() != 0) {
                // Two or more fields both show the first two values joined by one space, so fields
                // after the second never appear. For values "812" and "0031" the row reads "812
                // 0031".
                when (item?.getSavedFields()?.size) {
                    0 -> itemView.findViewById<TextView>(ViewIds.tvUserIds).text = ""
                    1 -> itemView.findViewById<TextView>(ViewIds.tvUserIds).text = item?.getSavedFields()?.get(0)?.value
                    2 -> itemView.findViewById<TextView>(ViewIds.tvUserIds).text = "${item?.getSavedFields()?.get(0)?.value} ${item?.getSavedFields()?.get(1)?.value}"
                    else -> itemView.findViewById<TextView>(ViewIds.tvUserIds).text = "${item?.getSavedFields()?.get(0)?.value} ${item?.getSavedFields()?.get(1)?.value}"
                }
            }
            itemView.findViewById<TextView>(ViewIds.tvNickname).text = item?.getNickname() ?: "-"
            itemView.setOnClickListener { dispatchClick(listener, item, it) }
        }

        // Passes the saved field list, so the listener gets the stored values rather than the
        // nickname.
        private fun dispatchClick(listener: RecentUserIdClickListener?, item: SavedAccount?, view: View) =
                listener?.onUserIdsSelected(item?.getSavedFields())
    }

    interface RecentUserIdClickListener {
        fun onUserIdsSelected(item: ArrayList<KeyValuePair>?)
    }
}
