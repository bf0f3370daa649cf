/*
 * Sends one phone number to Gson under the key mobile_number.
 */
package app.request

import com.google.gson.annotations.SerializedName

class MobileNumberRequest(@SerializedName("mobile_number") private val mobileNumber: String)
