package app.request

import com.google.gson.annotations.SerializedName

/**
 * Body of Branelia/VerifyPIN: the PIN to check.
 */
class VerifyPinRequest(@SerializedName("pin") private val pin: String)
