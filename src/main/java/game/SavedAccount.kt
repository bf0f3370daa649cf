/*
 * Gson-mapped saved game account: its KeyValuePair fields, a nickname and a tgame_id. GameDetail
 * lists these as recent history. Only the fields and the nickname have getters.
 */
package game

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SavedAccount : Serializable {

    @SerializedName("fields")
    private var savedFields: ArrayList<KeyValuePair>? = null

    @SerializedName("nickname")
    private var nickname: String? = null

    @SerializedName("tgame_id")
    private var tgameId: Int? = 0

    fun getSavedFields() : ArrayList<KeyValuePair>? {
        return savedFields
    }

    fun getNickname() : String? {
        return nickname
    }
}
