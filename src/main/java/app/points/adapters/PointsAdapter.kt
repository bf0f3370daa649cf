/*
 * Feeds a RecyclerView from a nullable list of Point set through setPoints, inflating
 * R.layout.row_points for each row and binding it in PointViewHolder. A bound row shows the
 * balance with the name and a sentence about points that will expire. Row clicks go to the
 * listener passed in at bind time.
 */
package app.points.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.model.Point

class PointsAdapter : RecyclerView.Adapter<PointsAdapter.PointViewHolder>() {

    interface OnPointClickListener {
        fun onPointClick(point: Point?)
    }

    /**
     * Stays null until setPoints is called, and getItemCount then reports 0, so no row is bound.
     */
    private var points: ArrayList<Point>? = null
    private var listener: OnPointClickListener? = null

    fun getPoint(position: Int): Point? {
        // Throws for a position outside the list, and returns null only while points is null.
        return points?.get(position)
    }

    fun setListener(listener: OnPointClickListener?) {
        this.listener = listener
    }

    fun setPoints(points: ArrayList<Point>?) {
        // Keeps the caller's list reference rather than a copy. Later edits to that list show only
        // after another notify.
        this.points = points
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (points != null) points!!.size else 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): PointViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_points, viewGroup, false)
        return PointViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: PointViewHolder, position: Int) {
        // The listener is passed in at bind time, so a later setListener reaches only rows bound
        // after that call.
        viewHolder.bind(getPoint(position), listener)
    }

    class PointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(point: Point?, listener: OnPointClickListener?) {
            val view = itemView

            // For a null point the text views keep whatever an earlier bind left, but the click
            // listener is still replaced.
            if (point != null) {
                val valueTv = view.findViewById<TextView>(ViewIds.tvRp)
                val expiredTv = view.findViewById<TextView>(ViewIds.tvPsksn)

                valueTv.text = point.balanceInString + " " + point.name
                val str = "${point.pointWillBeExpiredInString} poin akan kedaluwarsa pada tanggal ${point.expiredDateInString}"
                expiredTv.text = str
            }

            // Fires even for a null point, handing null to onPointClick.
            itemView.setOnClickListener {
                listener?.onPointClick(point)
            }
        }
    }
}
