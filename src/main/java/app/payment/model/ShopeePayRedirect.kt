/*
 * Gson-mapped redirect reply with app and HTTP URLs and a request id. Its debug message and error
 * code are private here with no accessor in this class.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShopeePayRedirect : Serializable {
    @field:SerializedName("redirect_url_app")
    var redirectUrlApp: String? = null
        private set
    @field:SerializedName("redirect_url_http")
    var redirectUrlHttp: String? = null
        private set
    @field:SerializedName("request_id")
    var requestId: String? = null
        private set
    @SerializedName("debug_msg")
    private var debugMsg: String? = null
    @SerializedName("errcode")
    private var errorCode: Int? = 0
}
