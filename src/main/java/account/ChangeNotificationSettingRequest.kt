/*
 * Gson request body pairing a notification group id with its on/off status.
 */
package account

import com.google.gson.annotations.SerializedName

data class ChangeNotificationSettingRequest(
    @SerializedName("firebasetypegroup_id") private val id: Int,
    @SerializedName("status") private val state: Boolean
)
