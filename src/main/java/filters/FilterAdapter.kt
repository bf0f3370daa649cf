/*
 * Shows every PhotoFilter value, in enum order, as a centred text label built in code, and reports
 * a tapped label's filter to the listener given at construction. Each bind resets both the text
 * and the click listener, so a recycled holder never keeps an earlier filter.
 */
package filters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ja.burhanrashid52.photoeditor.PhotoFilter
import java.util.Locale

/**
 * The image editor's filter row: every PhotoEditor filter by name ("None", "Auto fix" ...); a tap
 * hands the filter to the listener.
 */
class FilterAdapter(private val listener: FilterListener) : RecyclerView.Adapter<FilterAdapter.ViewHolder>() {

    private val filters = PhotoFilter.values().toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val label = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            // 12 dp turned into pixels and truncated: at density 2.625 this gives 31 px.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(label)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = filters[position]
        // AUTO_FIX becomes "auto fix" and then "Auto fix".
        holder.label.text = filter.name.lowercase(Locale.ROOT).replace('_', ' ')
            .replaceFirstChar { it.titlecase(Locale.ROOT) }
        holder.label.setOnClickListener { listener.onFilterSelected(filter) }
    }

    override fun getItemCount(): Int = filters.size

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
