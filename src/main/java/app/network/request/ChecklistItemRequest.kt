/*
 * One checklist entry for Gson: an ID under tcartlog_id and a boolean status.
 */
package app.network.request

import com.google.gson.annotations.SerializedName

data class ChecklistItemRequest(
    @SerializedName("tcartlog_id") var id: Int,
    @SerializedName("status") var check: Boolean
)
