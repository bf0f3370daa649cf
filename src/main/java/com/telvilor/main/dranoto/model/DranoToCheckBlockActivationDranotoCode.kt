/*
 * Carries only whether voucher code activation is currently blocked, read from is_block.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DranoToCheckBlockActivationDranotoCode : Serializable {
    @SerializedName("is_block")
    var block = false
}
