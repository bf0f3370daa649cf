package app.model

import json.JsonField
import java.io.Serializable

class MessageInfo : Serializable {

    @JsonField("message")
    var message: String? = null
        private set

    @JsonField("receive_mobile")
    var receiveMobile: String? = null
        private set

    @JsonField("receive_name")
    var receiveName: String? = null
        private set

    /**
     * Unlike the other fields, senderMobile has no public getter here.
     */
    @JsonField("sender_mobile")
    private var senderMobile: String? = null

    @JsonField("sender_name")
    var senderName: String? = null
        private set
}
