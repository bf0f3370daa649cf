/*
 * Lists customer notification settings, each row with a title, a description and an on/off switch.
 * Replacing the list redraws all rows. Toggling a switch writes the new state straight into that
 * row's CustomerNotification object, then passes the same object to the listener captured when the
 * row was bound.
 */
package app.adapter4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.customer.CustomerNotification
import app.databinding.NotificationSettingRowBinding

class NotificationSettingsAdapter : RecyclerView.Adapter<NotificationSettingsAdapter.NotificationViewHolder>() {

    var notificationSettings: ArrayList<CustomerNotification> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: NotificationListener? = null

    /**
     * Throws for a position outside the list, the same as the list index does.
     */
    fun getNotificationSetting(position: Int): CustomerNotification {
        return notificationSettings[position]
    }
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        holder.bind(getNotificationSetting(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(NotificationSettingRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return notificationSettings.size
    }

    inner class NotificationViewHolder(private val binding: NotificationSettingRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(notificationSetting: CustomerNotification, listener: NotificationListener?) {
            binding.titleText.text = notificationSetting.typeName
            binding.descriptionText.text =notificationSetting.typeDesc

            // A recycled row still carries the previous item's listener. Setting isChecked without
            // first clearing it could flip the earlier setting's isEnabled and report a change the
            // user never made.
            binding.toggleSwitch.setOnCheckedChangeListener(null) // remove ref
            binding.toggleSwitch.isChecked = notificationSetting.isEnabled
            binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                notificationSetting.isEnabled = isChecked
                listener?.onSettingChanged(notificationSetting)
            }
        }
    }

    interface NotificationListener {
        fun onSettingChanged(notificationSetting: CustomerNotification)
    }
}
