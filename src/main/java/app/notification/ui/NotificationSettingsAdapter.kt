/*
 * Lists notification groups in a RecyclerView, each row showing a name, an on/off switch and a
 * description. Tapping a row only reports the group to the listener. The adapter never changes the
 * group or the switch itself, so the listener must update the data and reassign or refresh the
 * list.
 */
package app.notification.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.di3.ViewIds
import app.notification2.NotificationGroup

import com.telvilor.main.R

import java.util.ArrayList

// Adapter for the notification settings list.
class NotificationSettingsAdapter : RecyclerView.Adapter<NotificationSettingsAdapter.SettingsViewHolder>() {

    /**
     * Assigning a list rebinds every row.
     */
    var items: ArrayList<NotificationGroup>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: OnSettingChangeListener? = null

    fun getItem(position: Int): NotificationGroup? = items?.get(position)

    inner class SettingsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The listener is passed in at bind time, so one assigned later reaches only rows that are
        // bound after that.
        fun bind(item: NotificationGroup?, message: OnSettingChangeListener?) {
            // A null item shows "-" for its texts and an unchecked switch.
            itemView.findViewById<TextView>(ViewIds.txtGroupName).text = item?.getGroupName() ?: "-"
            itemView.findViewById<Switch>(ViewIds.txtSwitch).isChecked = item?.isEnable() ?: false
            itemView.findViewById<TextView>(ViewIds.txtDescription).text = item?.getDescription() ?: "-"
            // The click is on the whole row view, and nothing is reported when the item or the
            // listener is null.
            itemView.setOnClickListener { view ->
                if (item != null && message != null) {
                    message.onSettingToggled(item)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_notification_settings, parent, false)
        return SettingsViewHolder(v)
    }

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    interface OnSettingChangeListener {
        fun onSettingToggled(item: NotificationGroup)
    }
}
