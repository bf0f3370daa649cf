package app.request

import json.JsonField

/**
 * Carries the current and replacement PIN together as oldpin and newpin.
 */
class ChangePinRequest(@JsonField("oldpin") private val oldPin:String, //PinRequest lama
                        @JsonField("newpin") private val newPin: String) //PinRequest baru
