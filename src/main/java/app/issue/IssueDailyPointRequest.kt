/*
 * Gson request body whose optional id is serialized under the key tbonuspoint_id.
 */
package app.issue

import com.google.gson.annotations.SerializedName

data class IssueDailyPointRequest(
    @field:SerializedName("tbonuspoint_id")
    val id: Long? = null
)
