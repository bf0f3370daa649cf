package com.telvilor.main.model

import com.google.gson.annotations.SerializedName

class ApiResponse2<T> {

    //field key json = response_function
    @SerializedName("response_function")
    var responseFunction: String? = null

    //field key json = response_code
    @SerializedName("response_code")
    var responseCode: Int = 0

    //field key json = response_message
    @SerializedName("response_message")
    var responseMessage: String? = null

    //field key json = response_new_token
    @SerializedName("response_new_token")
    var responseNewToken: String? = null

    //field key json = response_data
    @SerializedName("response_data")
    var responseData: ResponseData<T>? = null

    companion object {

        /**
         * True when the response, its data or the data's result is missing, so callers can check
         * all three levels in one call.
         */
        fun isNull(response: ApiResponse2<*>?): Boolean {
            return !(response != null && response.responseData != null && response.responseData!!.result != null)
        }

    }

}
