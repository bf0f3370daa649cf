/*
 * Shows a list of strings, one per RowSnkBinding row, with each string written into the row's
 * textView; setItems swaps the list and redraws every row.
 */
package app.ui.textlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowSnkBinding

class StringListAdapter : RecyclerView.Adapter<StringListAdapter.ViewHolder>() {
    private var items: ArrayList<String>? = null

    inner class ViewHolder(val binding: RowSnkBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowSnkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val socialAuthProvider = items?.get(position)

        holder.binding.textView.text = socialAuthProvider
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never reached without items.
        return items?.size ?: 0
    }

    fun setItems(items: ArrayList<String>?) {
        // The given list itself is kept, not a copy, so later changes to it appear only after
        // another notify.
        this.items = items
        notifyDataSetChanged()
    }
}
