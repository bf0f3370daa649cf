/*
 * Gson body that serializes oldPin under oldpin and newPin under newpin.
 */
package app.model.request

import com.google.gson.annotations.SerializedName

data class ChangePinRequest(
    @SerializedName("oldpin") val oldPin: String,
    @SerializedName("newpin") val newPin: String
)
