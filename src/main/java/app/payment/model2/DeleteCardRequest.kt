/*
 * Holds no fields and only builds a JSON body with the card id, under the same key that
 * CardDetail.createBody uses.
 */
package app.payment.model2

import com.google.gson.JsonObject
import java.io.Serializable

class DeleteCardRequest : Serializable {

    companion object {
        fun createBody(
            dbcardId: Long?,
        ): JsonObject = JsonObject().apply {
            addProperty("mbcaokdbcard_id", dbcardId)
        }
    }

}
