package game

import json.JsonField
import java.io.Serializable

/**
 * A saved account: a nickname with its stored field values. savedFields is null when absent.
 */
class SavedAccount : Serializable {

    @JsonField("fields")
    private var savedFields: ArrayList<KeyValuePair>? = null

    @JsonField("nickname")
    private var nickname: String? = null

    @JsonField("tgame_id")
    private var tgameId: Int? = 0

    fun getSavedFields() : ArrayList<KeyValuePair>? {
        return savedFields
    }

    fun getNickname() : String? {
        return nickname
    }
}
