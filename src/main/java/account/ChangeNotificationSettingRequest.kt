package account

import co.c_2

/**
 * Holds the group id and the on/off state to send.
 */
data class ChangeNotificationSettingRequest(
    @c_2("firebasetypegroup_id") private val id: Int,
    @c_2("status") private val state: Boolean
)
