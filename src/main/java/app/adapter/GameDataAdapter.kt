/*
 * Lists FieldOption entries as rows of option names and passes a tapped row to a
 * GameDataClickListener. The list and the listener are set separately, and only setListener calls
 * notifyDataSetChanged, so a list set before it is the one drawn. The inner holder still gets the
 * listener as an argument to bind.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import game.FieldOption
import java.util.ArrayList

class GameDataAdapter : RecyclerView.Adapter<GameDataAdapter.GameDataViewHolder>() {

    private var items: ArrayList<FieldOption>? = null
    private var listener: GameDataClickListener? = null

    fun setItems(item: ArrayList<FieldOption>?) {
        this.items = item
    }

    /**
     * Returns null only when no list has been set. When a list is set, the position must lie
     * inside it.
     */
    fun getItem(position: Int): FieldOption? {
        return if (items == null) {
            null
        } else {
            items!![position]
        }
    }

    fun setListener(listener: GameDataClickListener?) {
        this@GameDataAdapter.listener = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) {
            0
        } else {
            items!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameDataViewHolder =
            GameDataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_game_data, null))

    override fun onBindViewHolder(holder: GameDataViewHolder, position: Int) =
            holder.bind(getItem(position), listener)

    /**
     * ViewHolder

     */

    inner class GameDataViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: FieldOption?, listener: GameDataAdapter.GameDataClickListener?) {
            // A null item, or a null option name, shows "-".
            itemView.findViewById<TextView>(ViewIds.tvOptionName).text = item?.getOptionName() ?: "-"
            // The whole row takes the tap and sends the item, which may be null, to onItemClick.
            itemView.setOnClickListener { dispatchClick(listener, item, it) }
        }

        private fun dispatchClick(listener: GameDataClickListener?, item: FieldOption?, view: View) =
                listener?.onItemClick(item)
    }

    interface GameDataClickListener {
        fun onItemClick(item: FieldOption?)
    }
}
