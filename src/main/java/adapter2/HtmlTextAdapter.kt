package adapter2

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.InstructionRowBinding

/**
 * Adapter untuk RecyclerView - HtmlTextAdapter
 *
 * CATATAN UNTUK PEMULA:
 * Adapter ini berfungsi sebagai "pengelola" data untuk ditampilkan di RecyclerView.
 * Fungsi utamanya adalah mengubah data (seperti List) menjadi View yang bisa discroll.
 */
class HtmlTextAdapter : RecyclerView.Adapter<HtmlTextAdapter.HtmlTextViewHolder>() {

    /**
     * ViewHolder Class
     */
    inner class HtmlTextViewHolder(private val binding: InstructionRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, content: String) {
            // Numbering starts at one, so position 0 shows "1.".
            val numbering = "${ position + 1 }."
            binding.textViewNumber.text = numbering
            // Content is parsed as HTML, so tags in each string are rendered as styled text.
            binding.textViewContent.text = Html.fromHtml(content)
        }

    }

    private var items: ArrayList<String> = arrayListOf()

    override fun onBindViewHolder(holder: HtmlTextViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HtmlTextViewHolder {
        return HtmlTextViewHolder(InstructionRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Does not notify the adapter. Set the items before attaching, or refresh afterwards.
     */
    fun setItems(value: ArrayList<String>) {
        items = value
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
