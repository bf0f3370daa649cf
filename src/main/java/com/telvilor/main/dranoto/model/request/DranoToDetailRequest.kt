/*
 * Request body carrying a single id under the key tevoucher_id.
 */
package com.telvilor.main.dranoto.model.request

import com.google.gson.annotations.SerializedName

data class DranoToDetailRequest(@SerializedName("tevoucher_id") private val id: Long)
