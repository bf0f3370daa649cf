/*
 * Shows cards in a migration list with image, number, EzeePoint balance and a status line, and
 * reports a tapped card to a listener. Binding follows ChooseCardAdapter, but the program id is
 * fixed and the status line depends only on status code 100. onBindViewHolder passes the adapter's
 * current listener into bind, so each row's click handler keeps the listener that was set when
 * that row was last bound.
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

class MigrationCardAdapter() :
    RecyclerView.Adapter<MigrationCardAdapter.MigrationCardHolder>() {
    /**
     * Fixed to Point.EZEEPOINT_PGM_ID_NUMBER; unlike ChooseCardAdapter, callers cannot pick the
     * program.
     */
    val pgmId = Point.EZEEPOINT_PGM_ID_NUMBER
    interface OnMigrationCardSelectedListener {
        fun onCardSelected(card: TorsaVel)
    }

    private var cards: ArrayList<TorsaVel>? = null

    /**
     * Private, so it changes only through setOnCardSelectedListener.
     */
    private var listener: OnMigrationCardSelectedListener ? = null

    fun setOnCardSelectedListener(listener: OnMigrationCardSelectedListener?) {
        this.listener = listener
    }

    fun setCards(cards: ArrayList<TorsaVel>?) {
        this.cards = cards
        // Redrawing every row also rebinds click handlers with whatever listener is current.
        notifyDataSetChanged()
    }

    fun getCard(position: Int): TorsaVel ? {
        return cards?.get(position)
    }

    override fun getItemCount(): Int {
        return if (cards == null) 0 else cards!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MigrationCardHolder {
        return MigrationCardHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_choose_card_migration, parent, false))
    }

    override fun onBindViewHolder(holder: MigrationCardHolder, position: Int) {
        // Because the listener is passed here, a newly set listener reaches a row only when that
        // row is rebound.
        holder.bind(getCard(position), listener)
    }

    inner class MigrationCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(card: TorsaVel ?, listener: OnMigrationCardSelectedListener ?) {
            val view = itemView
            // A null card returns before any view is set, leaving the row as last bound.
            if (card == null) return
            Picasso.get().load(if (TextUtils.isEmpty(card.designTypeUrl)) null else Uri.parse(card.designTypeUrl)).placeholder(R.drawable.stub).error(R.drawable.stub).fit().centerInside()
                .into(view.findViewById<ImageView>(ViewIds.cardImageView))
            view.findViewById<TextView>(ViewIds.cardNumberTextView).text = card.cardNumber
            Logger.log("pgm : $pgmId")
            // When the card has no point for this id, the balance shows "-" and the icon is
            // hidden.
            val point: Point ? = card.findPointById(pgmId)
            if (null != point) {
                view.findViewById<TextView>(ViewIds.pointBalanceTextView).text = if (point.isEzeePoint) point.balanceInString else point.balanceInString + " " + point.name
                view.findViewById<ImageView>(ViewIds.ezeePointIconView).visibility = if (point.isEzeePoint) View.VISIBLE else View.GONE
                view.findViewById<LinearLayout>(ViewIds.migrationStatusLayout).requestLayout()
            }
            else {
                view.findViewById<TextView>(ViewIds.pointBalanceTextView).text = "-"
                view.findViewById<ImageView>(ViewIds.ezeePointIconView).visibility = View.GONE
                view.findViewById<LinearLayout>(ViewIds.migrationStatusLayout).requestLayout()
            }
            // Hidden only for status code 100; every other status shows the row.
            view.findViewById<LinearLayout>(ViewIds.migrationStatusLayout).visibility = if (card.isStatusCode100) View.GONE else View.VISIBLE
            // The status text is set even when the row is hidden, so it is already current if it
            // later becomes visible.
            view.findViewById<TextView>(ViewIds.statusTextView).text = card.statusName
            // The lambda captures bind's listener parameter, not the adapter field.
            view.setOnClickListener { listener?.onCardSelected(card) }
        }
    }
}
