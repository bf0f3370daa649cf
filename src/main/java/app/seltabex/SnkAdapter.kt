/*
 * Shows a numbered list of term strings, with each row showing its 1-based number followed by the
 * text. setTerms replaces the list and redraws every row, and onBindViewHolder reads the term at
 * each position through getTerm.
 */
package app.seltabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

class SnkAdapter : RecyclerView.Adapter<SnkAdapter.SnkViewHolder>() {
    private var terms: ArrayList<String>? = null

    fun getTerm(position: Int): String? {
        return if (terms == null) null else terms!![position]
    }

    override fun onBindViewHolder(holder: SnkViewHolder, position: Int) {
        holder.bind(getTerm(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SnkViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_seltabex_snk, parent, false)
        return SnkViewHolder(view)
    }

    /**
     * A null list shows no rows, because getItemCount then returns 0.
     */
    fun setTerms(terms: ArrayList<String>?) {
        this.terms = terms
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (terms == null) 0 else terms!!.size
    }

    class SnkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(term: String?) {
            val number = itemView.findViewById<TextView>(R.id.number)
            // The number comes from the holder's position, so position 0 reads "1. " and position
            // 4 reads "5. ".
            number.text = (position + 1).toString() + ". "

            val text = itemView.findViewById<TextView>(R.id.termText)
            text.text = term
        }
    }
}
