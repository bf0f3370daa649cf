package app.request

import json.JsonField

/**
 * Single-field body; the number is sent exactly as passed in.
 */
class MobileNumberRequest(@JsonField("mobile_number") private val mobileNumber: String)
