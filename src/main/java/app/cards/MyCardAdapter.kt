/*
 * Keeps the user's cards in a mutable list and brings it in line with fresh data through
 * updateCards, using per-item insert, remove and change notifications instead of a full redraw.
 * Cards are matched by cardNumber. updateCards first removes rows whose number is absent from the
 * new data, then walks the new data from last to first, replacing matches in place and inserting
 * the rest at index 0. Each row binds the image, the formatted number and a status line, and
 * routes three taps (number, detail icon and card body) to MyCardActionListener.
 */
package app.cards

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.squareup.picasso.Callback as ImageLoadCallback
import app.logging.Logger
import app.network3.ApiClient
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.squareup.picasso.Picasso

class MyCardAdapter : RecyclerView.Adapter<MyCardAdapter.MyCardHolder>() {

    interface MyCardActionListener {
        fun onCardSelected(card: TorsaVel)
        fun onCardScaled(card: TorsaVel, view: View)
        fun onCardDetail(card: TorsaVel)
    }

    /**
     * Created on the first addCard; readable from outside but changed only by this adapter's
     * methods.
     */
    var cards: ArrayList<TorsaVel>? = null
        private set
    var listener: MyCardActionListener? = null

    /**
     * Position must lie in 0..size, or add throws.
     */
    fun addCard(card: TorsaVel, position: Int) {
        if (cards == null) cards = ArrayList()
        cards?.add(position, card)
        notifyItemInserted(position)
    }

    fun removeCard(position: Int) {
        // Out-of-range positions are ignored, so a bad index never throws here.
        if (position < 0 || position >= itemCount) return
        if (cards != null) {
            cards?.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun replaceCard(adapterPosition: Int, card: TorsaVel) {
        // With no list set nothing is replaced, yet the change is still notified; with a list, an
        // out-of-range index throws.
        cards?.set(adapterPosition, card)
        notifyItemChanged(adapterPosition)
    }

    fun getCard(position: Int): TorsaVel ? {
        return cards?.get(position)
    }

    override fun getItemCount(): Int {
        return if (cards == null) 0 else cards!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCardHolder {
        return MyCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_my_card_v2, parent, false))
    }

    override fun onBindViewHolder(holder: MyCardHolder, position: Int) {
        holder.bind(getCard(position))
    }
    fun updateCards(cards: List<TorsaVel>?, rv: RecyclerView) {
        /**
         * initialize data
         */
        val safeCards = cards ?: arrayListOf<TorsaVel>()
        /**
         * check is item in data is included in cards, removing it when it is not
         */
        for (i in itemCount - 1 downTo 0) {
            // Iterating downward keeps the remaining lower indexes valid after removeCard shifts
            // later items. Example: old [A,B,C] and new [C,A] remove B at index 1, leaving [A,C].
            if (!safeCards.any { TextUtils.equals(getCard(i)?.cardNumber, it.cardNumber) })
                removeCard(i)
        }
        /**
         * check is card in cards is included in data: replace it when found, otherwise insert it at the top
         */
        safeCards.asReversed().forEach { card ->
            var isFound = false
            // Each incoming card is searched for across the current list.
            for (i in itemCount - 1 downTo 0) {
                if (TextUtils.equals(getCard(i)?.cardNumber, card.cardNumber)) {
                    // A match keeps its current position; only its data is refreshed, and the list
                    // then scrolls to the first row.
                    replaceCard(i, card)
                    rv.scrollToPosition(0)
                    isFound = true
                    // Stops at the first hit from the end, so with duplicate card numbers only the
                    // highest-index one is replaced.
                    break
                }
            }
            // Walking the new data in reverse keeps new cards in data order at the top. Example:
            // old [A,B,C] and new [D,A] leave [A], then A is replaced and D is inserted, giving
            // [D,A].
            if (!isFound) addCard(card, 0)
        }
    }
    /**
     * The row view is kept as a property; bind looks up each child by id on every call.
     */
    inner class MyCardHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(card: TorsaVel ?) {
            // A null card hides the whole row rather than returning, and binding a real card later
            // shows it again.
            if (card == null) view.visibility = View.GONE
            else {
                view.visibility = View.VISIBLE
                // Serialises the whole card with ApiClient's Gson to log it on every bind.
                Logger.log("TorsaVel : " + ApiClient.getGson().toJson(card))
                // No fit() is used here; the callback re-lays out the status row once the image or
                // the stub is in place, whether loading succeeds or fails.
                Picasso.get().load(if (TextUtils.isEmpty(card.designTypeUrl)) null else Uri.parse(card.designTypeUrl)).placeholder(R.drawable.stub).error(R.drawable.stub).into(view.findViewById<ImageView>(ViewIds.scaleImageView), object : ImageLoadCallback {

                    override fun onSuccess() {
                        view.findViewById<LinearLayout>(ViewIds.statusLayout).requestLayout()
                    }

                    override fun onError(e: Exception) {
                        view.findViewById<LinearLayout>(ViewIds.statusLayout).requestLayout()
                    }
                })
                view.findViewById<TextView>(ViewIds.cardNumberTextView).text = card.getFormattedCardNumber()
                // The status row is shown for flagged status codes and for cards whose PIN is not yet 6 digits
                if (card.isStatusCode101) {
                    // Same precedence as ChooseCardAdapter: 101 first, then status 100 without a
                    // 6-digit PIN, then 102; otherwise the row is hidden.
                    view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.statusTextView).text = card.statusName
                } else if (!card.is6Pin && card.isStatusCode100) {
                    view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.statusTextView).text = "PIN ANDA BELUM 6 DIGIT"
                } else if (card.isStatusCode102) {
                    view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
                    view.findViewById<TextView>(ViewIds.statusTextView).text = card.statusName
                } else view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.GONE
                /**
                 * card number click listener
                 */
                view.findViewById<TextView>(ViewIds.cardNumberTextView).setOnClickListener { listener?.onCardSelected(card) }
                /**
                 * card detail on click listener
                 */
                view.findViewById<ImageView>(ViewIds.detailImageView).setOnClickListener { listener?.onCardDetail(card) }
                /**
                 * card view click listener
                 */
                view.findViewById<CardView>(ViewIds.cardContainerView).setOnClickListener {
                    // Passes the scale image view with the card, giving the listener the view it
                    // is meant to scale.
                    view.findViewById<ImageView>(ViewIds.scaleImageView).also { scaledView ->
                        listener?.onCardScaled(card, scaledView)
                    }
                }
            }
        }
    }
}
