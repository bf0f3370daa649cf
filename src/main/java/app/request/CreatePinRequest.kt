package app.request

import com.google.gson.annotations.SerializedName

/**
 * Body of BraneLia/RegisterUser: the PIN chosen when the wallet is activated.
 */
class CreatePinRequest(@SerializedName("pin") private val pin: String)
