/*
 * Carries the server's answer to a voucher code activation: whether it succeeded, whether it is
 * blocked and which voucher it produced. It also builds the request that sends the code under
 * dranoto_code.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class DranoToActivationDranotoCode : Serializable {
    @SerializedName("is_block")
    var block = false

    @SerializedName("is_success")
    var success = false

    @SerializedName("tevoucher_id")
    var tevoucherId: Long = 0
    companion object {
        fun createActivationParams(dranoToCode: String): JsonObject {
            val params = JsonObject()
            params.addProperty("dranoto_code", dranoToCode)
            return params
        }
    }
}
