/*
 * Shows a list of status choices and highlights the one equal to selectedStatus. A click reports
 * the status to a StatusListener, makes it the selection and rebinds all rows so the highlight
 * moves to it.
 */
package app.seltabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R

class StatusAdapter : RecyclerView.Adapter<StatusAdapter.StatusViewHolder>() {

    private var statuses: ArrayList<String>? = null

    /**
     * Starts as Aktif, so that entry is highlighted before any click; rows are matched by exact,
     * case-sensitive string equality.
     */
    private var selectedStatus: String = "Aktif"

    private var listener: StatusListener? = null

    fun setStatuses(statusList: ArrayList<String>?) {
        // Does not call notifyDataSetChanged, so a new list appears only once the adapter is
        // attached or the caller refreshes it.
        statuses = statusList
    }

    fun setListener(statusListener: StatusListener?) {
        listener = statusListener
    }

    fun getStatus(i: Int): String? {
        return statuses?.get(i)
    }

    fun setSelectedStatus(status: String) {
        // Does not notify either; rows keep their old highlight until they are rebound.
        selectedStatus = status
    }

    fun getSelectedStatus(): String {
        return selectedStatus
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_seltabex_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        holder.bind(getStatus(position), listener)
    }

    override fun getItemCount(): Int {
        return statuses?.size ?: 0
    }

    inner class StatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(status: String?, listener: StatusListener?) {
            val tx = itemView.findViewById<TextView>(ViewIds.statusText)
            tx.text = status
            val ll = itemView.findViewById<LinearLayout>(ViewIds.statusLayout)
            ll.background = itemView.resources.getDrawable(
                when {
                    // Kotlin's equals on a nullable String returns false for null here, so a null
                    // entry is never highlighted.
                    status.equals(selectedStatus) -> R.drawable.rounded_btn_green
                    else -> R.drawable.border_button_gray
                }
            )
            val txt = itemView.findViewById<TextView>(ViewIds.statusText)
            txt.setTextColor(itemView.resources.getColor(if (status.equals(selectedStatus)) R.color.white else R.color.gray))
            itemView.setOnClickListener {
                // The listener hears the click first, including a null status; only a non-null
                // status then becomes the selection and triggers a full rebind.
                listener?.onStatusSelected(status)
                status?.let { selected ->
                    setSelectedStatus(selected)
                    notifyDataSetChanged()
                }
            }
        }
    }

    interface StatusListener {
        fun onStatusSelected(status: String?)
    }


}
