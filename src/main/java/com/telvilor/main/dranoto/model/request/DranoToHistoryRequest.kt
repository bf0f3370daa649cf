/*
 * Request body carrying one nullable code under the key tevouchercart_id.
 */
package com.telvilor.main.dranoto.model.request

import com.google.gson.annotations.SerializedName

data class DranoToHistoryRequest(@SerializedName("tevouchercart_id") private val code: String?)
