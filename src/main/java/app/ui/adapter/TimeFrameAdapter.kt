/*
 * Shows delivery time slots in three looks: selected, available and unavailable, chosen from
 * selectedTimeFrame and each option's isAvailable flag. Setting the selection or the list redraws
 * every row. Taps on available slots go to TimeFrameListener.onTimeFrameClicked; the caller
 * decides whether to set selectedTimeFrame, and binding the selected row then reports it back
 * through onTimeFrameSelected.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowTimeFrameBinding
import app.model2.SelectableOption
import com.telvilor.main.R

class TimeFrameAdapter(private val context: Context) : RecyclerView.Adapter<TimeFrameAdapter.TimeFrameViewHolder>() {

    var selectedTimeFrame: SelectableOption? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: TimeFrameListener? = null

    var timeFrames: ArrayList<SelectableOption> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun getTimeFrame(position: Int): SelectableOption {
        return timeFrames[position]
    }

    override fun onBindViewHolder(holder: TimeFrameViewHolder, position: Int) {
        holder.bind(getTimeFrame(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeFrameViewHolder {
        val binding = RowTimeFrameBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

        return TimeFrameViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return timeFrames.size
    }

    inner class TimeFrameViewHolder(private val binding: RowTimeFrameBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(timeFrame: SelectableOption) {
            binding.textViewTime.text = timeFrame.name

            // Slots are matched by id. Selection wins over availability, so a selected slot gets
            // the green look even when isAvailable is false.
            if (timeFrame.id == selectedTimeFrame?.id) {
                binding.linearLayout.setBackgroundDrawable(context.getDrawable(R.drawable.time_frame_box_green))
                binding.textViewTime.setTextColor(context.resources.getColor(R.color.ezeepasar_green))
                binding.imageView.visibility = View.VISIBLE
                // Fires from bind, not from a tap: it runs each time the selected row is bound, so
                // a selection change that redraws the list calls it again, and scrolling the row
                // back into view does too.
                listener?.onTimeFrameSelected(timeFrame)
            } else {
                // Compared with true because the flag is nullable; null counts as unavailable and
                // gets the gray look.
                if (timeFrame.isAvailable == true) {
                    binding.linearLayout.setBackgroundDrawable(context.getDrawable(R.drawable.outlined_box_grey))
                    binding.textViewTime.setTextColor(context.resources.getColor(R.color.black))
                    binding.imageView.visibility = View.GONE
                } else {
                    binding.linearLayout.setBackgroundDrawable(context.getDrawable(R.drawable.time_frame_box_gray))
                    binding.textViewTime.setTextColor(context.resources.getColor(R.color.gray))
                    binding.imageView.visibility = View.GONE
                }
            }

            binding.linearLayout.setOnClickListener { onTimeFrameClick(timeFrame, this@TimeFrameAdapter, it) }
        }

        private fun onTimeFrameClick(
                timeFrame: SelectableOption,
                adapter: TimeFrameAdapter,
                view: View
        ) {
            // Taps on unavailable slots are ignored; available slots, the selected one included,
            // are reported on every tap.
            if (timeFrame.isAvailable == true) {
                adapter.listener?.onTimeFrameClicked(timeFrame)
            }
        }
    }

    interface TimeFrameListener {
        fun onTimeFrameSelected(timeFrame: SelectableOption)

        fun onTimeFrameClicked(timeFrame: SelectableOption)

    }
}
