/*
 * Gson body that serializes phone under mobile_number and pin under pin.
 */
package app.model.request

import com.google.gson.annotations.SerializedName

data class ActivateBraneliaRequest(
    @SerializedName("mobile_number") val phone: String,
    @SerializedName("pin") val pin: String
)
