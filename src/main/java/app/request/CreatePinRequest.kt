package app.request

import json.JsonField

/**
 * Body of BraneLia/RegisterUser: the PIN chosen when the wallet is activated.
 */
class CreatePinRequest(@JsonField("pin") private val pin: String)
