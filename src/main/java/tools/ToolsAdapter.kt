/*
 * Shows the six editor tools as a row of text buttons: each adapter position maps through a fixed
 * list to a tool and its label, and binding sets a tap that reports that tool to the listener.
 */
package tools

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

/**
 * The image editor's tool row: one labelled button a tool; a tap hands the tool to the listener.
 */
class ToolsAdapter(private val listener: ToolListener) : RecyclerView.Adapter<ToolsAdapter.ViewHolder>() {

    /** Told which tool the user picked. */
    interface ToolListener {
        fun onToolSelected(toolType: ToolType)
    }

    /**
     * This list's order is the on-screen order; both binding and the item count read it.
     */
    private val tools = listOf(
        ToolType.BRUSH to R.string.label_brush,
        ToolType.TEXT to R.string.label_text,
        ToolType.ERASER to R.string.label_eraser,
        ToolType.FILTER to R.string.label_filter,
        ToolType.EMOJI to R.string.label_emoji,
        ToolType.STICKER to R.string.label_sticker
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val label = TextView(parent.context).apply {
            gravity = Gravity.CENTER
            // 12 dp turned into pixels, e.g. 36 px at density 3.
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(label)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (toolType, label) = tools[position]
        holder.label.setText(label)
        // Each bind replaces the listener, so a recycled view reports its current tool.
        holder.label.setOnClickListener { listener.onToolSelected(toolType) }
    }

    override fun getItemCount(): Int = tools.size

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
