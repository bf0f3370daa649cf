package app.request

import json.JsonField

/**
 * Body of Branelia/VerifyPIN: the PIN to check.
 */
class VerifyPinRequest(@JsonField("pin") private val pin: String)
