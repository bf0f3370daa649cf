/*
 * Shows loyalty cards as rows, each with the card image, the card number, the balance of one point
 * program and an optional status line, and reports a tapped card to a listener. setCards replaces
 * the whole list and redraws every row. onBindViewHolder fetches the card by position through
 * getCard and passes it to the holder's bind. The holder reads pgmId and listener from the
 * enclosing adapter, so a listener set after a row was bound is still used on that row's next tap.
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
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.logging.Logger
import com.telvilor.main.R
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.Point
import com.squareup.picasso.Picasso

/**
 * pgmId selects which of a card's points is displayed; it defaults to
 * Point.EZEEPOINT_PGM_ID_NUMBER.
 */
class ChooseCardAdapter(
    val pgmId: Long = Point.EZEEPOINT_PGM_ID_NUMBER,
) :
    RecyclerView.Adapter<ChooseCardAdapter.ChooseCardHolder>() {

    interface OnCardSelectedListener {
        fun onCardSelected(card: TorsaVel)
    }

    /**
     * Null until setCards is called, and a null list counts as zero rows; the list passed in is
     * held by reference.
     */
    private var cards: ArrayList<TorsaVel>? = null

    /**
     * Readable from outside but assigned only through setOnCardSelectedListener.
     */
    var listener: OnCardSelectedListener? = null
        private set

    fun setOnCardSelectedListener(listener: OnCardSelectedListener?) {
        this.listener = listener
    }

    fun setCards(cards: ArrayList<TorsaVel>?) {
        this.cards = cards
        notifyDataSetChanged()
    }

    fun getCard(position: Int): TorsaVel ? {
        // Returns null when no list is set; a position outside a set list still throws.
        return cards?.get(position)
    }

    override fun getItemCount(): Int {
        return if (cards == null) 0 else cards!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooseCardHolder {
        return ChooseCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_choose_card, parent, false))
    }

    override fun onBindViewHolder(holder: ChooseCardHolder, position: Int) {
        holder.bind(getCard(position))
    }

    inner class ChooseCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(card: TorsaVel ?) {
            val view = itemView
            // Returns before touching any view, so for a null card the row keeps whatever was last
            // bound to it.
            if (card == null) return
            // An empty or null designTypeUrl loads a null Uri, so the stub drawable is shown;
            // fit() waits for the ImageView to be measured before resizing.
            Picasso.get().load(if (TextUtils.isEmpty(card.designTypeUrl)) null else Uri.parse(card.designTypeUrl)).placeholder(R.drawable.stub).error(R.drawable.stub).fit().centerInside()
                .into(view.findViewById<ImageView>(ViewIds.cardImageView))
            view.findViewById<TextView>(ViewIds.cardNumberTextView).text = card.cardNumber

            // The point shown is the one belonging to this adapter's program id
            Logger.log("pgm : $pgmId")
            val point: Point ? = card.findPointById(pgmId)
            if (null != point) {
                // Example: balance "1.500" on a non-EzeePoint named "Miles" shows "1.500 Miles",
                // while an EzeePoint shows just "1.500" plus the icon.
                view.findViewById<TextView>(ViewIds.pointBalanceTextView).text = if (point.isEzeePoint) point.balanceInString else point.balanceInString + " " + point.name
                view.findViewById<ImageView>(ViewIds.ezeePointIconView).visibility = if (point.isEzeePoint) View.VISIBLE else View.GONE
                view.findViewById<LinearLayout>(ViewIds.statusLayout).requestLayout()
            }
            else {
                // Both branches set the text and the icon, so a recycled row never keeps a
                // previous card's balance.
                view.findViewById<TextView>(ViewIds.pointBalanceTextView).text = "-"
                view.findViewById<ImageView>(ViewIds.ezeePointIconView).visibility = View.GONE
                view.findViewById<LinearLayout>(ViewIds.statusLayout).requestLayout()
            }
            // The status row is shown for flagged status codes and for cards whose PIN is not yet 6 digits
            if (card.isStatusCode101) {
                // The checks run in order, so a card flagged 101 shows its status name even if the
                // PIN rule below would also match.
                view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.statusTextView).text = card.statusName
            } else if (!card.is6Pin && card.isStatusCode100) {
                view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
                // Reached only for status 100 cards without a 6-digit PIN; status 102 is tested
                // only after both of these fail.
                view.findViewById<TextView>(ViewIds.statusTextView).text = "PIN ANDA BELUM 6 DIGIT"
            } else if (card.isStatusCode102) {
                view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.VISIBLE
                view.findViewById<TextView>(ViewIds.statusTextView).text = card.statusName
            } else view.findViewById<LinearLayout>(ViewIds.statusLayout).visibility = View.GONE

            // The listener is looked up when the row is tapped and receives the card captured at
            // bind time.
            view.setOnClickListener { listener?.onCardSelected(card) }
        }
    }
}
