/*
 * Shows a list of strings as numbered rows, with each number taken from the row's position.
 * Setting items redraws every row, and a null list counts as zero rows.
 */
package app.adapter5

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.TermAndConditionRowBinding

class TextListAdapter : RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {
    var items: ArrayList<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private fun getItem(position: Int): String? = items?.get(position)
    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = TermAndConditionRowBinding.inflate(inflater, parent, false)
        return TextViewHolder(binding)
    }

    override fun getItemCount(): Int = if (items == null) 0 else items!!.size

    class TextViewHolder(private val binding: TermAndConditionRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(text: String?, position: Int) {
            if (text == null) return
            binding.apply {
                // The number is the 1-based position, so position 0 shows "1." and position 4
                // shows "5."; reordering the list renumbers the rows.
                textViewNumber.text = "${position + 1}."
                textViewTermAndCondition.text = text
            }
        }
    }
}
