/*
 * Shows push notifications in a RecyclerView, styling unread rows in bold with a highlighted
 * background. Callers assign the list and a click listener. Binding reads the list by position,
 * and a row tap marks its item as read, rebinds that row so it shows as read, then notifies the
 * listener. The read state lives on the notification objects themselves, so changes made here are
 * visible to anyone holding the same list.
 */
package app.notification.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import app.di3.ViewIds
import app.notification2.PushNotification
import app.util.formatDateLabel
import app.util.formatRelative

import com.telvilor.main.R

import java.util.ArrayList

// Adapter for the notification list.
class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Assigning a list rebinds every row, because the adapter cannot tell which entries changed.
     */
    var items: ArrayList<PushNotification>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnNotificationClickListener? = null

    /**
     * Returns null only when no list is set; a position past the end throws.
     */
    private fun getItem(position: Int): PushNotification? = items?.get(position)

    /**
     * Counts items whose isRead() is false, so a list of three with one read gives 2; with no list
     * it returns 0.
     */
    fun countUnread(): Int {
        var unread = 0
        items?.forEach { if (!it.isRead()) unread++ }
        return unread
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_notification, parent, false)
        return NotificationViewHolder(v)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int = items?.size ?: 0

    interface OnNotificationClickListener {
        fun onNotificationClick(notification: PushNotification)
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: PushNotification?) {
            if (item == null) return

            itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvTitle).text = item.getTitle()
            // The title, message and time all switch between bold and normal on the same read
            // flag, so a reused row never keeps the previous item's style.
            itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvTitle).setTypeface(null, if (!item.isRead()) Typeface.BOLD else Typeface.NORMAL)

            itemView.findViewById<TextView>(ViewIds.tvTime).text = item.getTime().formatDateLabel()

            itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvMessage).text = item.getMessage()
            itemView.findViewById<EmojiAppCompatTextView>(ViewIds.tvMessage).setTypeface(null, if (!item.isRead()) Typeface.BOLD else Typeface.NORMAL)

            itemView.findViewById<TextView>(ViewIds.tvTimeAgo).text = item.getTime().formatRelative()
            
            itemView.findViewById<TextView>(ViewIds.tvTime).setTypeface(null, if (!item.isRead()) Typeface.BOLD else Typeface.NORMAL)
            // The logo is hidden for every row.
            itemView.findViewById<ImageView>(ViewIds.ivLogo).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.llLayout).setBackgroundColor(
                itemView.resources.getColor(
                    if (item.isRead()) R.color.white else R.color.unread_notification_background
                )
            )

            // The listener is set again on every bind, so a recycled row always acts on the item
            // it currently shows.
            itemView.findViewById<RelativeLayout>(ViewIds.rlLayout).setOnClickListener { view ->
                item.setRead(true)
                // Uses the holder's current position at tap time, so the rebind picks up the new
                // read state and drops the bold text and highlight.
                notifyItemChanged(position)
                listener?.onNotificationClick(item)
            }
        }
    }
}
