/*
 * Shows a list of MobileGame entries in a RecyclerView, each row with the game's name and an image
 * fetched by Picasso, and passes a tap on a row's card to a GameClickListener. onBindViewHolder
 * gets the item through getItem and hands it, with the listener, to the holder's bind. setListener
 * is the only method here that calls notifyDataSetChanged, so items set before it are drawn on
 * that refresh.
 */
package app.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso
import game.MobileGame
import java.util.ArrayList

class GameAdapter : RecyclerView.Adapter<GameAdapter.GameViewHolder>() {

    /**
     * Kept by reference, so later changes to the caller's list show up on the next bind. Null
     * means zero rows.
     */
    private var items: ArrayList<MobileGame>? = null
    private var listener: GameClickListener? = null

    fun setItems(item: ArrayList<MobileGame>?) {
        this.items = item
    }

    fun getItem(position: Int): MobileGame? {
        return if (items == null) {
            null
        } else {
            items!![position]
        }
    }

    fun setListener(listener: GameClickListener?) {
        this@GameAdapter.listener = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) {
            0
        } else {
            items!!.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameAdapter.GameViewHolder =
            GameViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_game, null))

    override fun onBindViewHolder(holder: GameAdapter.GameViewHolder, position: Int) =
            holder.bind(getItem(position), listener)

    /**
     * ViewHolder

     */

    class GameViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // A null item skips every view update and sets no click handler.
        fun bind(item: MobileGame?, listener: GameClickListener?) {
            itemView.apply {
                if (item != null) {
                    with(item) {
                        findViewById<TextView>(ViewIds.tvName).text = name
                        // An empty or null imageUrl loads a null Uri, so Picasso shows the
                        // placeholder without making a request. The same drawable also covers a
                        // failed load.
                        Picasso.get()
                                .load(if (TextUtils.isEmpty(imageUrl)) null else Uri.parse("$imageUrl"))
                                .placeholder(R.drawable.loadingezee)
                                .error(R.drawable.loadingezee)
                                .fit()
                                .centerCrop()
                                .into(findViewById<ScaleImageView>(ViewIds.ivGameImage))
                    }

                    // With a null listener, tapping the card does nothing.
                    findViewById<CardView>(ViewIds.cvGame).setOnClickListener(View.OnClickListener { dispatchClick(listener, item, it) })
                }
            }
        }

        private fun dispatchClick(listener: GameClickListener?, item: MobileGame?, view: View) =
                listener?.onGameSelected(item)
    }

    interface GameClickListener {
        fun onGameSelected(item: MobileGame?)
    }
}
