/*
 * Gson-mapped game detail: the game name, the recently used SavedAccount entries and the
 * GameProduct list, each null when absent. The companion builds the request body that carries a
 * game code.
 */
package game

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class GameDetail : Serializable {

    @SerializedName("game_name")
    private var name: String? = null

    @SerializedName("recent_history")
    private var recentHistory: ArrayList<SavedAccount>? = null

    @SerializedName("gameprod_list")
    private var products: ArrayList<GameProduct>? = null

    fun getProducts() : ArrayList<GameProduct>? {
        return products
    }

    fun getRecentHistory() : ArrayList<SavedAccount>? {
        return recentHistory
    }

    companion object {
        /**
         * Produces {"mgame_code": code}. A null code is written as a JSON null by Gson's
         * addProperty.
         */
        fun buildGameCodeBody(code: String?) : JsonObject {
            val body = JsonObject()
            body.addProperty("mgame_code", code)
            return body
        }
    }
}
