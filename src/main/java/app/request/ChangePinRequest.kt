/*
 * Carries the old and new PIN, written by Gson as oldpin and newpin.
 */
package app.request

import com.google.gson.annotations.SerializedName

class ChangePinRequest(@SerializedName("oldpin") private val oldPin:String, //PinRequest lama
                        @SerializedName("newpin") private val newPin: String) //PinRequest baru
