/*
 * Holds a game transaction id and builds the JSON bodies for purchase calls. buildOrderBody
 * combines a product code, a denomination id and up to three named fields. The other two builders
 * send a tgame_id with an optional GPS location, and the purchase body also adds the unique code
 * and PIN.
 */
package game

import android.location.Location
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class PurchaseRequest : Serializable {

    @SerializedName("username")
    private var username: String? = null

    @SerializedName("tgame_id")
    private var tgameId: Int? = 0

    fun getTgameId(): Int? {
        return tgameId
    }

    companion object {
        /**
         * tgame_id is null when request is null, and unique_code and pin are written even when
         * null. gps_location is joined as "lat,lon" from the Double text. For example, -6.2 and
         * 106.8 give "-6.2,106.8". It is omitted when location is null.
         */
        fun buildPurchaseBody(request: PurchaseRequest?, location: Location?, uniqueCode: String?, pin: String?) : JsonObject {
            val body = JsonObject()
            body.addProperty("tgame_id", request?.getTgameId())
            if (location != null) body.addProperty("gps_location", location.latitude.toString() + "," + location.longitude.toString())
            body.addProperty("unique_code", uniqueCode)
            body.addProperty("pin", pin)
            return body
        }

        /**
         * Same tgame_id and gps_location rules as buildPurchaseBody, without the code and PIN.
         */
        fun buildGameIdBody(tgameId: Int?, location: Location?) : JsonObject {
            val body = JsonObject()
            body.addProperty("tgame_id", tgameId)
            if (location != null) body.addProperty("gps_location", location.latitude.toString() + "," + location.longitude.toString())
            return body
        }

        /**
         * Produces {"game_code", "denom_id", "fields": {name: value}}. For example, field1 with
         * name "user_id" and value "123" gives "fields":{"user_id":"123"}. With no usable fields,
         * "fields" is an empty object.
         */
        fun buildOrderBody(product: GameProduct?, denomination: Denomination?, field1: KeyValuePair?,
                           field2: KeyValuePair?, field3: KeyValuePair?) : JsonObject {
            val body = JsonObject()
            body.addProperty("game_code", product?.getCode())
            body.addProperty("denom_id", denomination?.getId())

            val fields = JsonObject()
            // Each field is added only when it and its name are non-null.
            field1?.name?.let { fields.addProperty(it, field1?.value) }
            // If two fields share a name, the later one replaces the earlier value in the map.
            if (field2 != null) field2.name?.let { fields.addProperty(it, field2.value) }
            if (field3 != null) field3.name?.let { fields.addProperty(it, field3.value) }
            body.add("fields", fields)

            return body
        }

    }
}
