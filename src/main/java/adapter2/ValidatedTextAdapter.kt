package adapter2

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowShopeePaymentBinding
import logging.Logger

/**
 * Adapter untuk RecyclerView - ValidatedTextAdapter
 *
 * CATATAN UNTUK PEMULA:
 * Adapter ini berfungsi sebagai "pengelola" data untuk ditampilkan di RecyclerView.
 * Fungsi utamanya adalah mengubah data (seperti List) menjadi View yang bisa discroll.
 */
class ValidatedTextAdapter : RecyclerView.Adapter<ValidatedTextAdapter.ValidatedTextViewHolder>() {

    /**
     * ViewHolder Class
     */
    inner class ValidatedTextViewHolder(private val binding: RowShopeePaymentBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, content: String) {
            // Writes the raw content of every bound row to the log.
            Logger.log(content)
            // Numbering starts at one, so position 0 shows "1.".
            val numbering = "${ position + 1 }."
            binding.textViewNumber.text = numbering
            // Content is parsed as HTML, so markup in the string is rendered rather than shown as
            // text.
            binding.textViewContent.text = Html.fromHtml(content)
        }

    }

    private var items: ArrayList<String> = arrayListOf()

    override fun onBindViewHolder(holder: ValidatedTextViewHolder, position: Int) {
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ValidatedTextViewHolder {
        return ValidatedTextViewHolder(RowShopeePaymentBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Does not notify the adapter. Set the items before the list is attached, or refresh it
     * afterwards.
     */
    fun setItems(value: ArrayList<String>) {
        items = value
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
