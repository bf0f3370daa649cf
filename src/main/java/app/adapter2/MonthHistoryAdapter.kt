/*
 * Shows one row per MonthHistory, made of a month title and a nested HistoryAdapter list that can
 * collapse. Each bind builds a new inner adapter, sends taps on inner items to one listener
 * callback chosen by the item's type flags, and sets the arrows and the list from the month's
 * isCollapse flag. While allExpanded is true, binding the first row flips its collapse state and
 * clears the flag. Tapping a month reports it to the listener and then flips its stored collapse
 * state.
 */
package app.adapter2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.model.History
import com.telvilor.main.model.MonthHistory

class MonthHistoryAdapter : RecyclerView.Adapter<MonthHistoryAdapter.MonthViewHolder>() {

    interface MonthHistoryActionListener {
        fun onMonthClicked(history: MonthHistory?, month: Int?, year: Int?, position: Int)
        fun onLanmeRixClicked(transId: String?, statusId: Int?)
        fun onLoyaltyClicked(transId: String?)
        fun onDranoToClicked(transId: String?, statusId: Int?)
        fun onTransactionClicked(transId: String?, statusId: Int?)
    }

    /**
     * Null until setMonthHistories runs, and the row count is then 0.
     */
    private var monthHistories: ArrayList<MonthHistory>? = null
    private var actionListener: MonthHistoryActionListener? = null
    /**
     * Starts true. The first toggleCollapse clears it, whether that comes from binding row 0 or
     * from a tap. setAllExpanded can set it again.
     */
    private var allExpanded = true

    @SuppressLint("NotifyDataSetChanged")
    fun setMonthHistories(monthHistories: ArrayList<MonthHistory>?) {
        this.monthHistories = monthHistories
        notifyDataSetChanged()
    }

    /**
     * An empty list stores null and does not notify, so rows already on screen change only when
     * they are bound again. A non-empty list is stored and redraws all rows.
     */
    fun updateHistories(pos: Int, histories: ArrayList<History>) {
        if (histories.isEmpty()) {
            getMonthHistory(pos)?.histories = null
        } else {
            getMonthHistory(pos)?.histories = histories
            notifyDataSetChanged()
        }
    }

    fun getMonthHistory(pos: Int): MonthHistory? {
        return monthHistories?.get(pos)
    }

    fun setActionListener(actionListener: MonthHistoryActionListener?) {
        this.actionListener = actionListener
    }

    fun setAllExpanded(allExpanded: Boolean) {
        this.allExpanded = allExpanded
    }

    fun getAllExpanded(): Boolean {
        return allExpanded
    }

    override fun getItemCount(): Int {
        return monthHistories?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_history_per_month, parent, false)
        return MonthViewHolder(view)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val monthHistory = getMonthHistory(position)
        holder.bind(monthHistory, actionListener)
    }

    inner class MonthViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(monthHistory: MonthHistory?, actionListener: MonthHistoryActionListener?) {
            with(itemView) {

                findViewById<TextView>(ViewIds.tvMonth).text =
                    "${monthHistory?.monthName} ${monthHistory?.year}"

                // A new inner adapter is made on every bind. Its contents always come from
                // monthHistory.histories, so nothing stored is lost.
                val historyAdapter = HistoryAdapter()
                historyAdapter.setOnItemClickListener {
                    // The flags are checked in this order: DranoTo, PPOB, Loyalty, LanmeRix. The
                    // first true one picks the callback, and PPOB goes to onTransactionClicked. An
                    // item with none of these flags is ignored.
                    if (it.isDranoTo) {
                        actionListener?.onDranoToClicked(
                            it.transId,
                            it.statusId
                        )
                    } else if (it.isPPOB) {
                        actionListener?.onTransactionClicked(
                            it.transId,
                            it.statusId
                        )
                    } else if (it.isLoyalty) {
                        actionListener?.onLoyaltyClicked(it.transId)
                    } else if (it.isLanmeRix) {
                        actionListener?.onLanmeRixClicked(
                            it.transId,
                            it.statusId
                        )
                    }
                }
                findViewById<RecyclerView>(ViewIds.rvHistories).adapter = historyAdapter
                // Null histories leave the inner list empty.
                historyAdapter.setItems(monthHistory?.histories)

                // Example: allExpanded is true and row 0 has isCollapse false. The flag flips to
                // true, the row's list hides and allExpanded becomes false. Later binds only show
                // the stored state.
                if (adapterPosition == 0 && getAllExpanded()) {
                    toggleCollapse(
                        monthHistory ?: MonthHistory(),
                        this
                    )
                } else {
                    updateVisibility(
                        monthHistory ?: MonthHistory(),
                        this
                    )
                }

                setOnClickListener {
                    handleClick(monthHistory, actionListener, it)
                }
            }
        }

        private fun handleClick(
            monthHistory: MonthHistory?,
            actionListener: MonthHistoryActionListener?,
            it: View
        ) {
            // The listener runs before the flip, so at that moment isCollapse still holds the
            // value from before the tap.
            monthHistory?.let { history ->
                actionListener?.onMonthClicked(
                    history,
                    history.month,
                    history.year,
                    adapterPosition
                )
                // Here it is the row view, so the arrow and list lookups find this row's views.
                toggleCollapse(history, it)
            }
        }

        private fun toggleCollapse(history: MonthHistory, view: View) {
            val tempIsCollapse: Boolean
            // Both branches flip the flag the same way. Only the first also clears allExpanded,
            // which limits the flip done on binding row 0 to a single time.
            if (getAllExpanded()) {
                tempIsCollapse = !history.isCollapse
                history.isCollapse = tempIsCollapse
                updateVisibility(history, view)
                setAllExpanded(false)
            } else {
                tempIsCollapse = !history.isCollapse
                history.isCollapse = tempIsCollapse
                updateVisibility(history, view)
            }
        }

        private fun updateVisibility(
            history: MonthHistory,
            view: View
        ) {
            // When isCollapse is true, the down arrow shows and the up arrow and list hide. When
            // it is false, this is reversed.
            view.findViewById<ImageView>(ViewIds.ivDown).isGone = !history.isCollapse
            view.findViewById<ImageView>(ViewIds.ivUp).isGone = history.isCollapse
            view.findViewById<RecyclerView>(ViewIds.rvHistories).isGone = history.isCollapse
        }
    }
}
