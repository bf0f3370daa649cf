/*
 * Holds one notification group as Gson parses it from snake_case keys, with read-only getters. The
 * companion builds JsonObject parameter bodies that use the same keys.
 */
package app.notification2

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NotificationGroup : Serializable {
    @SerializedName("group_name")
    private var groupName: String? = null

    @SerializedName("group_id")
    private var groupId: Int = 0

    @SerializedName("group_desc")
    private var description: String? = null

    @SerializedName("is_enable")
    private var enable: Boolean = false

    fun getDescription(): String? {
        return description
    }

    fun getGroupId(): Int {
        return groupId
    }

    fun getGroupName(): String? {
        return groupName
    }

    fun isEnable(): Boolean {
        return enable
    }

    companion object {
        /**
         * Returns an empty JsonObject that carries no parameters.
         */
        fun create(): JsonObject {
            return JsonObject()
        }

        /**
         * Uses the same group_id and is_enable keys as the serialized fields, so this body matches
         * the model's own JSON shape.
         */
        fun buildParams(groupId: Int, enable: Boolean): JsonObject {
            val params = JsonObject()
            params.addProperty("group_id", groupId)
            params.addProperty("is_enable", enable)
            return params
        }
    }
}
