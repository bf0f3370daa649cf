/*
 * Gson maps the message, receiver and sender JSON keys onto these properties, and their private
 * setters let outside code only read them.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MessageInfo : Serializable {

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("receive_mobile")
    var receiveMobile: String? = null
        private set

    @SerializedName("receive_name")
    var receiveName: String? = null
        private set

    @SerializedName("sender_mobile")
    private var senderMobile: String? = null

    @SerializedName("sender_name")
    var senderName: String? = null
        private set
}
