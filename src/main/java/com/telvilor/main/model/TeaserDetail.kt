/*
 * Holds the detail view of an app feature: its picture, description and vote flag. It builds the
 * requests that fetch a detail by feature id and that send a vote. Its ids 1 to 6 repeat the
 * values in Teaser, so an id taken from a Teaser can be tested here; ids 7 to 9 have no getter in
 * this class.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class TeaserDetail : Serializable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("detail_picture")
    var imageUrl: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("isvote")
    var isVote: Boolean? = false

    val isPulsa: Boolean
        get() = id == PULSA

    val isPaketData: Boolean
        get() = id == PAKET_DATA

    val isPln: Boolean
        get() = id == PLN

    val isBranelia: Boolean
        get() = id == BRANELIA

    val isEzeepinjam: Boolean
        get() = id == EZEEPINJAM

    val isSeltabex: Boolean
        get() = id == SELTABEX

    companion object {
        const val PULSA = 1
        const val PAKET_DATA = 2
        const val PLN = 3
        const val BRANELIA = 4
        const val EZEEPINJAM = 5
        const val SELTABEX = 6

        fun createRequest(mfiturappsId: Int?): JsonObject {
            val request = JsonObject()
            request.addProperty("mfiturapps_id", mfiturappsId)
            return request
        }

        /**
         * Gson writes null arguments as JSON null.
         */
        fun createVoteRequest(fiturApps: Int?, vote: Int?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("fitur_apps", fiturApps)
            jsonObject.addProperty("vote", vote)
            return jsonObject
        }
    }
}
